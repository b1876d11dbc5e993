/*
 * Lists the recipes saved in the CookingFav table of CookingDB.db, filters them by title as the
 * user types, opens one in OpenRecipe, and toggles each row's star to add it to or remove it from
 * the table. onCreate reads every stored RecipeID once and looks each one up in the RecipesTitles
 * array. It fills RecList, the rows on screen, and FavList, the full set of favourite IDs that
 * search rebuilds from. When the user comes back from OpenRecipe, onRestart rechecks the row that
 * was opened and drops it if it was unstarred there. A banner ad and an interstitial ad are
 * loaded, and the interstitial is shown on a row click once a shared resume counter reaches three.
 */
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FavRecipes extends AppCompatActivity {

    /**
     * Rows the adapter currently shows. A search rebuilds them from FavList, and unstarring a row
     * removes it.
     */
    public List<PageClass> RecList;

    /**
     * Boxed Integer recipe IDs that mirror the table, updated on each star toggle so that search
     * and star state can be worked out without reading the database.
     */
    public List FavList;
    public ListView RecListView;
    /**
     * Recipe titles indexed by RecipeID, so every ID stored in CookingFav must be a valid index
     * into this array.
     */
    String[] androidStrings;

    /**
     * Adapter position of the last row clicked, which onRestart uses to recheck only that row.
     */
    int openPosition = 0;
    SQLiteDatabase mydatabase;

    SimpleRecipesList adapter;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_recipes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Favorite Recipes");
        setSupportActionBar(toolbar);

        RecListView = (ListView) findViewById(R.id.FavRecipesListView);
        RecList = new ArrayList<>();
        FavList = new ArrayList<>();

        mAdView = (AdView) findViewById(R.id.adView);
        // Kept hidden until onAdLoaded makes it visible, so a failed load leaves no empty ad
        // space.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        androidStrings = getResources().getStringArray(R.array.RecipesTitles);

        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
        Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and both lists stay empty.
        resultSet.moveToFirst();

        while (!resultSet.isAfterLast()) {

            // The RecipeID doubles as the title index, so a stored ID of 5 becomes
            // PageClass(androidStrings[5], 5).
            RecList.add(new PageClass(androidStrings[resultSet.getInt(resultSet.getColumnIndex("RecipeID"))], resultSet.getInt(resultSet.getColumnIndex("RecipeID"))));
            FavList.add(resultSet.getInt(resultSet.getColumnIndex("RecipeID")));

            resultSet.moveToNext();
        }

        resultSet.close();
        mydatabase.close();
        if (RecList.isEmpty())
            Toast.makeText(this, "No FAV Recipe Yet.", Toast.LENGTH_SHORT).show();

        // The adapter wraps RecList itself, so any later change to RecList appears after
        // notifyDataSetChanged.
        adapter = new SimpleRecipesList(this, RecList);
        RecListView.setAdapter(adapter);
        RecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                openPosition = position;

                Intent i = new Intent(FavRecipes.this, OpenRecipe.class);
                // Passes the recipe ID rather than the list position, because filtering and
                // removals shift positions. OpenRecipe reads this value under the "Position" key.
                i.putExtra("Position", RecList.get(position).id);
                startActivity(i);
                // The counter goes up on each onResume. The ad shows only after at least three
                // resumes and only if one has finished loading, and resetting the counter to 0
                // restarts the count.
                if (CookingRecipesMain.start >= 3 && mInterstitialAd.isLoaded()) {
                    CookingRecipesMain.start = 0;
                    mInterstitialAd.show();
                }
            }
        });
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {

                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {

                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
        // Prepare the Interstitial Ad Before Hand
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

                // Loads the next interstitial as soon as one is dismissed, so a later click has an
                // ad ready.
                requestNewInterstitial();
            }
        });

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onRestart() {
        // Runs when returning from OpenRecipe, where the opened recipe's star may have been
        // toggled.
        updateView(openPosition);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int[] AllColors = {Color.parseColor("#FFFFBB33"), Color.CYAN, Color.YELLOW, Color.WHITE, Color.GREEN};
        Random rand = new Random();
        int c = rand.nextInt(AllColors.length);
        RecListView.setBackgroundColor(AllColors[c]);
        // Counts resumes of this screen toward the interstitial threshold checked on row clicks.
        CookingRecipesMain.start++;
    }

    private void updateView(int i) {
        // getChildAt takes an index among visible children. For example, position 7 with first
        // visible 5 gives child 2, and a row scrolled off screen gives null, which skips the
        // check.
        View v = RecListView.getChildAt(i - RecListView.getFirstVisiblePosition());
        if (v == null)
            return;
        boolean added = false;
        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);

        Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            // Scans every stored row, and added becomes true if any of them matches the recipe at
            // position i.
            if (resultSet.getInt(resultSet.getColumnIndex("RecipeID")) == RecList.get(i).id) {
                added = true;
            }
            resultSet.moveToNext();
        }
        // Not found in the table means it was unstarred in OpenRecipe, so the recipe is removed
        // from FavList by value and from RecList by position.
        if (!added) {
            FavList.remove(Integer.valueOf(RecList.get(i).id));
            RecList.remove(i);
            adapter.notifyDataSetChanged();
        }
        resultSet.close();
        mydatabase.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // RecList is rebuilt from FavList on every change, so clearing the query restores
                // all favourites. Matching is a case-insensitive substring test on the title:
                // "rice" matches "Fried Rice".
                RecList.clear();

                for (int i = 0; i < FavList.size(); i++) {

                    // FavList is a raw list of boxed Integers, so each entry goes through toString
                    // and parseInt to become an array index.
                    if (androidStrings[Integer.parseInt(FavList.get(i).toString())].toLowerCase().contains(newText.toLowerCase())) {

                        RecList.add(new PageClass(androidStrings[Integer.parseInt(FavList.get(i).toString())], Integer.parseInt(FavList.get(i).toString())));
                    }
                }
                adapter.notifyDataSetChanged();
                return true;
            }

        });

        return true;
    }


    /**
     * Builds each favourites row with its title, recipe image and star button, reading data from
     * the outer RecList and FavList.
     */
    private class SimpleRecipesList extends ArrayAdapter<PageClass> {
        private final Context context;

        private SimpleRecipesList(Context context, List<PageClass> values) {
            super(context, R.layout.recipes_listview_layout, values);
            this.context = context;
        }

        class MyViewHolder {

            TextView textView;
            Button btn;
            RoundedImageView imageView;

            MyViewHolder(View v) {
                textView = (TextView) v.findViewById(R.id.AllRecipesListText);
                btn = (Button) v.findViewById(R.id.btn);
                imageView = (RoundedImageView) v.findViewById(R.id.imageView1);
            }
        }

        @Override
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

            View rowView = convertView;

            final MyViewHolder holder;

            if (rowView == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(R.layout.recipes_listview_layout, parent, false);
                holder = new MyViewHolder(rowView);

                // Stores the holder in the row's tag so that recycled rows reuse the found child
                // views instead of calling findViewById again.
                rowView.setTag(holder);
            } else {
                holder = (MyViewHolder) rowView.getTag();
            }

            // Resets the star to off first because a recycled row may still show another recipe's
            // on state. It is then switched on if the row's ID appears in FavList.
            holder.btn.setBackgroundResource(android.R.drawable.btn_star_big_off);
            for (int i = 0; i < FavList.size(); i++) {
                if (Integer.parseInt(FavList.get(i).toString()) == RecList.get(position).id)
                    holder.btn.setBackgroundResource(android.R.drawable.btn_star_big_on);
            }

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rescans the table rather than trusting FavList to decide whether this click
                    // removes or adds the recipe.
                    boolean added = false;
                    mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);

                    Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
                    resultSet.moveToFirst();
                    while (!resultSet.isAfterLast()) {
                        if (resultSet.getInt(resultSet.getColumnIndex("RecipeID")) == RecList.get(position).id) {
                            added = true;
                        }
                        resultSet.moveToNext();
                    }
                    // On removal the row leaves the table, FavList and RecList, so it disappears
                    // from the list. The add branch keeps the row and turns its star on.
                    if (added) {
                        mydatabase.delete("CookingFav", "RecipeID = " + RecList.get(position).id, null);
                        FavList.remove(Integer.valueOf(RecList.get(position).id));
                        v.setBackgroundResource(android.R.drawable.btn_star_big_off);
                        RecList.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        mydatabase.execSQL("INSERT INTO CookingFav VALUES('" + RecList.get(position).id + "');");
                        FavList.add(RecList.get(position).id);
                        v.setBackgroundResource(android.R.drawable.btn_star_big_on);
                    }
                    resultSet.close();
                    mydatabase.close();
                }
            });
            holder.textView.setText(RecList.get(position).name);
            // Image resources are named "recipe" plus the ID, such as recipe12. getIdentifier
            // returns 0 when no such drawable exists, and the code then falls back to the drawable
            // named bb.
            String uri = "drawable/recipe" + RecList.get(position).id;
            int imageKey = getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");
            if (imageKey != 0)
                holder.imageView.setImageResource(imageKey);
            else {
                imageKey = getResources().getIdentifier("drawable/bb", "drawable", "dishes.pk.pakistanicookingrecipes");
                holder.imageView.setImageResource(imageKey);
            }

            return rowView;
        }
    }

    /**
     * Pairs a displayed title with its recipe ID, which is also the index into the title,
     * ingredient and method arrays.
     */
    class PageClass {

        String name;
        int id;

        PageClass(String name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String toString() {
            // Returns the title so that ArrayAdapter's default text for an item is the recipe
            // name.
            return name;
        }

    }

}
