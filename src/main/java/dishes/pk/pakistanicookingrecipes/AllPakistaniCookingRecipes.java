package dishes.pk.pakistanicookingrecipes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Lists every non-empty recipe title with a favourite star. Tapping a row opens OpenRecipe and
 * sometimes shows an interstitial ad.
 */
public class AllPakistaniCookingRecipes extends AppCompatActivity {

    /**
     * Each entry keeps its index in androidStrings as its id, so filtering and searching change
     * list positions but never ids.
     */
    public List<PageClass> RecList;
    /**
     * This is a raw list of Integer recipe ids mirrored from CookingFav. An id can appear more
     * than once, which is why removals use removeAll.
     */
    public List FavList;
    String[] androidStrings;
    SimpleRecipesList adapter;
    public ListView RecListView;
    SQLiteDatabase mydatabase;
    /**
     * This is the list position of the last tapped row. onRestart uses it to refresh only that
     * row's star.
     */
    int openPosition=0;
    LinearLayout LL;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_pakistani_cooking_recipes);
        //Creating the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("All Recipes");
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

        // Prepare an Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {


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

            // Loading again after each close keeps an ad ready for the next tap that qualifies.
            @Override
            public void onAdClosed() {
                // Request a new ad if ad is closed.
                requestNewInterstitial();
            }
        });

        //Creating the list view
        RecListView = (ListView) findViewById(R.id.AllRecipesListView);
        RecList = new ArrayList<>();
        FavList = new ArrayList<>();
        //Getting recipes titles from string.xml
        androidStrings = getResources().getStringArray(R.array.RecipesTitles);
        for (int i = 0; i < androidStrings.length; i++) {
            // Empty titles are skipped but the index still advances, so ids match positions in the
            // full array. For example, titles {"A", "", "B"} give ids 0 and 2.
            if(!androidStrings[i].equals("")) {
                RecList.add(new PageClass(androidStrings[i], i));
            }
        }
        //Creating the database if its not created
        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
        //Searching for favourites
        Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
        // This assumes a CookingFav table with a RecipeID column already exists. On an empty
        // table, isAfterLast is already true, so nothing is added.
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            //Adding the favourites to the FavList, so that we could show the favourite stars
            FavList.add(resultSet.getInt(resultSet.getColumnIndex("RecipeID")));
            resultSet.moveToNext();
        }
        resultSet.close();
        // The database is opened and closed around each use rather than held open between calls.
        mydatabase.close();
        //Creating adapter for displaying listview
        adapter = new SimpleRecipesList(this, RecList);
        // ArrayAdapter keeps this same RecList reference, so the search listener's clear and add
        // calls plus notifyDataSetChanged change what is shown.
        RecListView.setAdapter(adapter);
        //On OnItemClickListener
        RecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //sets the last item position
                openPosition=position;
                //Intent to open recipe when a list item is clicked
                Intent i=new Intent(AllPakistaniCookingRecipes.this, OpenRecipe.class);
                //Giving the clicked item id as well to show which recipe to open
               i.putExtra("Position",RecList.get(position).id);
                //Starting the activity OpenRecipe
                startActivity(i);
                // CookingRecipesMain.start is raised on every onResume here. The ad shows only
                // when the count is at least three and an ad is loaded, and then the count
                // restarts from zero.
                if (CookingRecipesMain.start>=3&&mInterstitialAd.isLoaded()) {
                    CookingRecipesMain.start=0;
                    //Show the ad if ad is loaded
                    mInterstitialAd.show();
                }
            }
        });
    }

    private void requestNewInterstitial() {
        //Loading ads
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * This runs on return from OpenRecipe, where the tapped recipe's favourite state may have
     * changed.
     */
    @Override
    protected void onRestart() {
        //Update view to show any changes in favourites
        updateView(openPosition);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Setting different background everytime they come here
        int[] androidColors = {Color.parseColor("#FFFFBB33"), Color.CYAN, Color.YELLOW, Color.WHITE,Color.GREEN};
        Random randomAndroid = new Random();
        int androidColor = androidColors[randomAndroid.nextInt(androidColors.length)];
        LL.setBackgroundColor(androidColor);
        //Adding the number of times a page is opened to show ads more frequently
        CookingRecipesMain.start++;
    }

    /**
     * Refreshes one row's star from CookingFav. getChildAt counts only on-screen children, so the
     * position is offset by the first visible position: position 12 with first visible 10 is child
     * 2. Rows that are off screen give null and are left for getView to draw.
     */
    private void updateView(int index){
        //Updating the view
        View v = RecListView.getChildAt(index - RecListView.getFirstVisiblePosition());
        if (v == null) {
            return;
        } else {
            Button btn = (Button) v.findViewById(R.id.btn);
            //Finding if the view searched in favourite table
            int fav=0;
            mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
            Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
            resultSet.moveToFirst();
            while (!resultSet.isAfterLast()) {
                if(resultSet.getInt(resultSet.getColumnIndex("RecipeID"))==RecList.get(index).id){
                    fav=1;
                }
                resultSet.moveToNext();
            }
            // The database decides the state, and FavList is brought into line with it.
            if(fav==1){
                // This can add a second copy of an id already present. removeAll below clears
                // every copy.
                FavList.add(RecList.get(index).id);
                btn.setBackgroundResource(android.R.drawable.btn_star_big_on);
            }else{
                // removeAll drops every occurrence of the id, not only the first.
                FavList.removeAll(Collections.singletonList(Integer.valueOf(RecList.get(index).id)));
                btn.setBackgroundResource(android.R.drawable.btn_star_big_off);
            }
            resultSet.close();
            mydatabase.close();
        }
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
                // The list is rebuilt from the full array on every change, so deleting characters
                // brings entries back. Matching ignores case and keeps each title's original index
                // as its id.
                for (int i = 0; i < androidStrings.length; i++) {
                    if (androidStrings[i].toLowerCase().contains(newText.toLowerCase())&&!androidStrings[i].equals("")) {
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
    /**
     * This is the row adapter over RecList. Rows are recycled, so every bind must set each
     * view's state again.
     */
    private class SimpleRecipesList extends ArrayAdapter<PageClass> {

        private final Context context;
        private SimpleRecipesList(Context context, List<PageClass> values) {
            super(context, R.layout.recipes_listview_layout, values);
            this.context = context;
        }

        /**
         * Caches the row's subviews so recycled rows skip findViewById.
         */
        class MyViewHolder {
            TextView textView;
            Button btn;
            RoundedImageView imageView;
            MyViewHolder(View v) {
                textView = (TextView) v.findViewById(R.id.AllRecipesListText);
                btn = (Button) v.findViewById(R.id.btn);
                imageView=(RoundedImageView)v.findViewById(R.id.imageView1);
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
                rowView = inflater.inflate(R.layout.recipes_listview_layout, parent, false);
                holder = new MyViewHolder(rowView);

                rowView.setTag(holder);
            } else {
                holder = (MyViewHolder) rowView.getTag();
            }
            // A recycled row would keep the previous item's star, so the star is reset to off
            // before FavList is checked.
            holder.btn.setBackgroundResource(android.R.drawable.btn_star_big_off);
            //If this item comes here for the 1st time, the star would be default,
            // else it would check if the item was set to favourite from any other list
            for(int i=0;i<FavList.size();i++){
                // FavList is untyped, so each entry is compared through its string form parsed
                // back to an int.
                if (Integer.parseInt(FavList.get(i).toString())==RecList.get(position).id){
                    holder.btn.setBackgroundResource(android.R.drawable.btn_star_big_on);
                }
            }
            //On star button click
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is reattached on every bind so it captures this row's position.
                    // The database, not FavList, decides whether this tap adds or removes the
                    // favourite.
                    int fav=0;
                    //finding if the the item is already saved as favourite
                    mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
                    Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
                    resultSet.moveToFirst();
                    while (!resultSet.isAfterLast()) {
                        if(resultSet.getInt(resultSet.getColumnIndex("RecipeID"))==RecList.get(position).id){
                            fav=1;
                        }
                        resultSet.moveToNext();
                    }
                    if(fav==1){
                        //if the item was saved as favourite remove from the database
                        mydatabase.delete("CookingFav", "RecipeID = " + RecList.get(position).id, null);
                //If the database deletes the data it should also delete from FavList
                        FavList.removeAll(Collections.singletonList(Integer.valueOf(RecList.get(position).id)));
                //Showing the default button colour
                        v.setBackgroundResource(android.R.drawable.btn_star_big_off);
                    }
                    else{
                        //Adding the item to the database
                        mydatabase.execSQL("INSERT INTO CookingFav VALUES('"+RecList.get(position).id+"');");
                        //Adding the item to the favlist as well
                        FavList.add(RecList.get(position).id);
                //Showing yellow star to indicate favourite
                        v.setBackgroundResource(android.R.drawable.btn_star_big_on);
                    }
                    //Closing the cursor and database here
                    resultSet.close();
                    mydatabase.close();


                }
            });
            //Updating the title of the recipes list
            holder.textView.setText(RecList.get(position).name);
            //Getting the imageview image id values and showing it
            String uri = "drawable/recipe"+RecList.get(position).id;
            // getIdentifier returns 0 when no drawable named recipe<id> exists; for example, id 7
            // looks for recipe7. The bb drawable is then used instead.
            int imageKey =getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");
            if (imageKey != 0) {
            holder.imageView.setImageResource(imageKey);
            }
            else{
                uri = "drawable/bb";
                imageKey = getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");
                holder.imageView.setImageResource(imageKey);
            }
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
