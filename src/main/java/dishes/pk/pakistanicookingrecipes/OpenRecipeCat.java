/*
 * Shows the recipes of one category, taken from the RecipesTitles string array, where empty
 * entries separate categories, and lets the user star favourites stored in the CookingFav table of
 * a local SQLite database. onCreate builds RecList for the category number passed as "Start",
 * loads every stored favourite id into FavList, and binds the list. Tapping a row opens OpenRecipe
 * with the title's array index, and may show an interstitial once the shared
 * CookingRecipesMain.start counter reaches 3. Each row paints its star from FavList and toggles
 * both the table and FavList when clicked. onRestart re-reads the table for the last opened row,
 * and the search box refilters RecList within the same category.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class OpenRecipeCat extends AppCompatActivity {
    /**
     * Rows currently shown; each PageClass id is the title's index in androidStrings, not its list
     * position, so ids stay valid after search filtering.
     */
    public List<PageClass> RecList;
    public ListView RecListView;
    /**
     * Raw list of favourite recipe ids as Integer values; updateView can add an id that is already
     * present, so removals use removeAll to drop every copy.
     */
    public List FavList;
    String[] androidStrings;
    /**
     * Zero-based category number, equal to the count of empty separator entries that come before
     * the category's titles.
     */
    int catStart;
    private InterstitialAd mInterstitialAd;
    /**
     * List position of the last tapped row, read by onRestart to refresh that row's star.
     */
    int openPosition = 0;
    SimpleRecipesList adapter;
    LinearLayout LL;
    private AdView mAdView;
    /**
     * Opened and closed around each read or write rather than kept open between calls.
     */
    SQLiteDatabase mydatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_recipe_cat);
        LL = (LinearLayout) findViewById(R.id.LayoutMain);

        // The banner stays hidden until an ad has loaded, so no empty space shows while loading or
        // after a failure.
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
                                  @Override
                                  public void onAdLoaded() {
                                      mAdView.setVisibility(View.VISIBLE);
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
                                  }
                              }
        );


        // Loaded up front so an ad can be ready on the first qualifying tap; onAdClosed requests
        // the next one.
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
                                              // Code to be executed when when the interstitial ad is closed.
                                              requestNewInterstitial();
                                          }
                                      }
        );


        RecListView = (ListView) findViewById(R.id.OpenRecipeCatList);
        RecList = new ArrayList<PageClass>();
        FavList = new ArrayList();

        androidStrings = getResources().getStringArray(R.array.RecipesTitles);
        Intent i = getIntent();
        // With no "Start" extra this falls back to 0, the titles before the first empty entry.
        catStart = i.getIntExtra("Start", 0);

        String Rname = i.getStringExtra("Rname");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Rname);
        setSupportActionBar(toolbar);

        int j;

        // Empty titles separate categories; keep only titles of the requested category
        int em = 0;
        // Example: for titles {"A","B","","C","","D"} and catStart 1, em becomes 1 at index 2, "C"
        // is added with id 3, em becomes 2 at index 4, and "D" is skipped.
        for (j = 0; j < androidStrings.length; j++) {
            if (androidStrings[j].equals("")) {
                em++;
            } else {
                if (em == catStart) {
                    RecList.add(new PageClass(androidStrings[j], j));
                }
            }
        }
        // Happens when catStart is larger than the number of separators, or two separators are
        // adjacent.
        if (RecList.isEmpty()){
            Toast.makeText(this, "Recipes will be added soon." ,  Toast.LENGTH_SHORT).show();
        }

        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
        // The CookingFav table must already exist with a RecipeID column, since this query does
        // not create it.
        Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and FavList stays empty.
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            FavList.add(resultSet.getInt(resultSet.getColumnIndex("RecipeID")));
            resultSet.moveToNext();
        }
        resultSet.close();
        mydatabase.close();

        adapter = new SimpleRecipesList(this, RecList);
        RecListView.setAdapter(adapter);

        RecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPosition = position;
                Intent i = new Intent(OpenRecipeCat.this, OpenRecipe.class);
                // Passes the array index rather than the position, so a filtered list still opens
                // the right recipe.
                i.putExtra("Position", RecList.get(position).id);
                startActivity(i);
                // The counter is raised on every onResume; once it is 3 or more and an ad is
                // ready, it resets to 0 and the ad shows. If no ad is loaded, the counter keeps
                // growing until one is.
                if (CookingRecipesMain.start >= 3) {
                    if (mInterstitialAd.isLoaded()) {
                        CookingRecipesMain.start = 0;
                        mInterstitialAd.show();

                    }
                }
            }
        });

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from OpenRecipe, where the favourite may have changed.
        updateView(openPosition);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks one of five colours at random each time the screen resumes.
        int[] color = {Color.parseColor("#FFFFBB33"), Color.CYAN, Color.YELLOW, Color.WHITE, Color.GREEN};
        Random random = new Random();
        int c = random.nextInt(color.length);
        LL.setBackgroundColor(color[c]);
        // Also counts the first resume right after onCreate.
        CookingRecipesMain.start++;
    }

    // Refreshes the favourite star of the last opened row from the database
    private void updateView(int index) {
        // getChildAt indexes only the visible children, so the list position is shifted: position
        // 12 with first visible 10 gives child 2. A row scrolled off screen gives null, and
        // FavList is left unchanged.
        View v = RecListView.getChildAt(index - RecListView.getFirstVisiblePosition());
        if (v == null)
            return;
        Button btn = (Button) v.findViewById(R.id.btn);
        int fav = 0;
        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
        Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            // Scans every stored row, because the table is read whole rather than queried by id.
            if (resultSet.getInt(resultSet.getColumnIndex("RecipeID")) == RecList.get(index).id) {
                fav = 1;
            }
            resultSet.moveToNext();
        }
        if (fav == 1) {
            FavList.add(RecList.get(index).id);
            btn.setBackgroundResource(android.R.drawable.btn_star_big_on);
        } else {
            FavList.removeAll(Collections.singleton(RecList.get(index).id));
            btn.setBackgroundResource(android.R.drawable.btn_star_big_off);
        }
        resultSet.close();
        mydatabase.close();
    }

    /**
     * Binds each PageClass to a row with its title, picture and favourite star button.
     */
    private class SimpleRecipesList extends ArrayAdapter<PageClass> {
        private final Context context;

        private SimpleRecipesList(Context context, List<PageClass> values) {
            super(context, R.layout.recipes_listview_layout, values);
            this.context = context;
        }

        @Override
        public
        @NonNull
        View getView(final int position, View rowView, @NonNull ViewGroup parent) {
            MyViewHolder holder;
            // Inflates only when no recycled row is given; otherwise it reuses the holder stored
            // in the row's tag.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.recipes_listview_layout, parent, false);
                holder = new MyViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (MyViewHolder) rowView.getTag();
            }
            // Reset to off first, because a recycled row may still show the previous recipe's
            // star.
            holder.btn.setBackgroundResource(android.R.drawable.btn_star_big_off);
            for (int i = 0; i < FavList.size(); i++) {
                if (Integer.parseInt(FavList.get(i).toString()) == RecList.get(position).id) {
                    holder.btn.setBackgroundResource(android.R.drawable.btn_star_big_on);
                }
            }
            // Set again on every bind, so the captured position matches the recipe now in this
            // row.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the stored state rather than FavList, so the toggle follows what the
                    // table holds.
                    int fav = 0;
                    mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
                    Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
                    resultSet.moveToFirst();
                    while (!resultSet.isAfterLast()) {
                        if (resultSet.getInt(resultSet.getColumnIndex("RecipeID")) == RecList.get(position).id) {
                            fav = 1;
                        }
                        resultSet.moveToNext();
                    }
                    if (fav == 1) {
                        mydatabase.delete("CookingFav", "RecipeID = " + RecList.get(position).id, null);
                        FavList.removeAll(Collections.singleton(RecList.get(position).id));
                        v.setBackgroundResource(android.R.drawable.btn_star_big_off);
                    } else {
                        // The insert gives one value with no column list, so it matches the table
                        // only when CookingFav has exactly one column.
                        mydatabase.execSQL("INSERT INTO CookingFav VALUES('" + RecList.get(position).id + "');");

                        FavList.add(RecList.get(position).id);
                        v.setBackgroundResource(android.R.drawable.btn_star_big_on);
                    }
                    resultSet.close();
                    mydatabase.close();
                }
            });

            holder.textView.setText(RecList.get(position).name);

            int imageKey;
            // Example: id 3 looks up drawable/recipe3; getIdentifier returns 0 when no such
            // drawable exists, which selects the "bb" fallback.
            String uri = "drawable/recipe" + RecList.get(position).id;
            imageKey = getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");

            if (imageKey != 0) {
                holder.imageView.setImageResource(imageKey);
            } else {

                imageKey = getResources().getIdentifier("drawable/bb", "drawable", "dishes.pk.pakistanicookingrecipes");
                holder.imageView.setImageResource(imageKey);
            }
            return rowView;
        }

        /**
         * Caches the three child views, so recycled rows skip repeated findViewById calls.
         */
        class MyViewHolder {
            TextView textView;
            Button btn;
            RoundedImageView imageView;

            MyViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.AllRecipesListText);
                btn = (Button) view.findViewById(R.id.btn);
                imageView = (RoundedImageView) view.findViewById(R.id.imageView1);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Rebuilds from the full array on every keystroke, so deleting characters brings
                // titles back. Empty text matches all titles, because contains("") is true.
                RecList.clear();

                int j;
                int em = 0;
                for (j = 0; j < androidStrings.length; j++) {
                    if (androidStrings[j].equals("")) {
                        em++;
                    } else {
                        if (em == catStart) {
                            // Lowercasing both sides makes the match case-insensitive.
                            if (androidStrings[j].toLowerCase().contains(newText.toLowerCase()))
                                RecList.add(new PageClass(androidStrings[j], j));
                        }
                    }
                }
                // The adapter wraps this same list object, so notifying it is enough to redraw.
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }

    /**
     * The id is the title's index in the titles array; it is used for the recipe image name and
     * the favourite key, and toString supplies the ArrayAdapter's default text.
     */
    private class PageClass {
        String name;
        int id;

        PageClass(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String toString() {
            return name;
        }
    }

}
