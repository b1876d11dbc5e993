package dishes.pk.pakistanicookingrecipes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lists the recipe categories. Tapping a row opens OpenRecipeCat with the category's index and
 * title.
 */
public class CookingRecipesCat extends AppCompatActivity {

    /**
     * Each entry's id is its index in the categories array and is kept through search filtering.
     */
    public List<PageClass> RecList;
    String[] androidStrings;
    SimpleRecipesList adapter;
    public ListView RecListView;
    LinearLayout LL;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking_recipes_cat);
        //Creating the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Recipes Category");
        setSupportActionBar(toolbar);
        LL=(LinearLayout)findViewById(R.id.LayoutMain);

        mAdView = (AdView) findViewById(R.id.adView);
        // The banner stays hidden until an ad arrives, so no empty space is shown while it loads.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        //Creating the list view
        RecListView = (ListView) findViewById(R.id.ListCat);
        RecList = new ArrayList<>();
        //Getting the categories titles
        androidStrings = getResources().getStringArray(R.array.RecipesCategories);
        for (int i = 0; i < androidStrings.length; i++) {
            // No entries are skipped here, so id equals position until a search filters the list.
            RecList.add(new PageClass(androidStrings[i],i));
        }
        //Creating adapter for displaying listview
        adapter = new SimpleRecipesList(this, RecList);
        RecListView.setAdapter(adapter);
        //On OnItemClickListener
        RecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Intent to open recipes cat when a list item is clicked
                Intent i=new Intent(CookingRecipesCat.this, OpenRecipeCat.class);
                //Giving the clicked item id as well to show which Page to open
                i.putExtra("Start",RecList.get(position).id);
                // "Start" carries the category index and "Rname" its title for the next screen.
                i.putExtra("Rname",RecList.get(position).name);

                //Starting the activity OpenRecipeCat
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Setting different background everytime they come here
        int[] androidColors = {Color.parseColor("#FFFFBB33"), Color.CYAN, Color.YELLOW, Color.WHITE,Color.GREEN};
        Random randomAndroid = new Random();
        // A new background colour is drawn on every return to this screen.
        int androidColor = androidColors[randomAndroid.nextInt(androidColors.length)];
        LL.setBackgroundColor(androidColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //searching
                RecList.clear();
                // The list is rebuilt from the full array on each change, so deleting characters
                // brings categories back. Matching ignores case.
                for (int i = 0; i < androidStrings.length; i++) {
                    if (androidStrings[i].toLowerCase().contains(newText.toLowerCase())) {
                        RecList.add(new PageClass(androidStrings[i], i));
                    }
                }
                //notifying the adapter
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }

    //Adapter for custom changes on listview
    private class SimpleRecipesList extends ArrayAdapter<PageClass> {

        private final Context context;
        /**
         * ArrayAdapter keeps this same list reference, so clearing and refilling RecList followed
         * by notifyDataSetChanged updates the rows.
         */
        private SimpleRecipesList(Context context, List<PageClass> values) {
            super(context, R.layout.recipes_cat_listview_layout, values);
            this.context = context;
        }
//A view holder variable to save the id and reface other views
        /**
         * Caches the row's subviews so recycled rows skip findViewById.
         */
        class MyViewHolder {
            TextView textView;
            CircleImageView imageView;
            MyViewHolder(View v) {
                textView = (TextView) v.findViewById(R.id.ListText);
                imageView=(CircleImageView)v.findViewById(R.id.ImgCat);
            }
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            // ViewHolder buffer
            View rowView = convertView;
            MyViewHolder holder;
//Load rowView layout remake if its null
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.recipes_cat_listview_layout, parent, false);
                holder = new MyViewHolder(rowView);

                rowView.setTag(holder);
            } else {
                holder = (MyViewHolder) rowView.getTag();
            }

            //Getting the imageview image id values and showing it
            String uri = "drawable/cat"+(RecList.get(position).id+1);
            // Category images are numbered from one, so id 0 loads cat1 and id 4 loads cat5.
            int imageKey =getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");

            holder.imageView.setImageResource(imageKey);

            //Updating the title of the cat list
            holder.textView.setText(RecList.get(position).name);
            //Returning this view back once everything is done
            return rowView;
        }
    }

    //Class of items that would be added to the RecList
    private class PageClass{
        String name;
        int id;
        PageClass(String name,int id){
            this.name=name;
            this.id=id;
        }


        /**
         * Returns the title, so any default text rendering of an item shows its name.
         */
        public String toString() {
            return this.name;
        }
    }

}
