/*
 * Shows one recipe's title, ingredients, method and image, and lets the user star or unstar it in
 * the CookingFav table of CookingDB.db. The recipe number comes from the first path segment of the
 * launching Uri if one is present, otherwise from the "Position" extra that FavRecipes sets to a
 * recipe ID. That one number indexes three parallel string arrays and also names the image
 * drawable. At creation every stored favourite is read into FavList to set the star's initial
 * state, and each click rescans the table to decide between delete and insert.
 */
package dishes.pk.pakistanicookingrecipes;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OpenRecipe extends AppCompatActivity {

    /**
     * Root layout, which gets a random background colour each time the screen is created.
     */
    LinearLayout LL;
    private AdView mAdView;
    /**
     * Recipe number used as the index into every resource array and as the value stored in
     * CookingFav.
     */
    int recipeIndex;

    /**
     * Boxed Integer IDs read from CookingFav, used to set the initial star state and updated on
     * each toggle.
     */
    public List FavList;
    SQLiteDatabase mydatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_recipe);
        LL = (LinearLayout) findViewById(R.id.OpenRecipeLayout);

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
        });

        String[] ReT = getResources().getStringArray(R.array.RecipesTitles);
        String[] ReI = getResources().getStringArray(R.array.RecipesInd);
        String[] ReM = getResources().getStringArray(R.array.RecipesMethod);

        TextView Tit = (TextView) findViewById(R.id.RecipeTitle);
        TextView Ingd = (TextView) findViewById(R.id.RecipeIng);
        TextView Meth = (TextView) findViewById(R.id.RecipeMed);

        int[] AllColors = {Color.parseColor("#FFFFBB33"), Color.CYAN, Color.YELLOW, Color.WHITE, Color.GREEN};
        Random rand = new Random();
        // nextInt(5) returns 0 to 4, so each of the five colours can be picked.
        int c = rand.nextInt(AllColors.length);
        LL.setBackgroundColor(AllColors[c]);
        Intent i = getIntent();

        Uri data = i.getData();
        if (data != null) {
            List<String> params = data.getPathSegments();
            // A Uri whose path is /12 gives index 12. A first segment that is not a number makes
            // parseInt throw NumberFormatException.
            recipeIndex = Integer.parseInt(params.get(0));

        } else {
            // Falls back to recipe 1 when the intent carries no "Position" extra.
            recipeIndex = i.getIntExtra("Position", 1);
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The same index is later used for the ingredient and method arrays, so all three arrays
        // must list recipes in the same order.
        toolbar.setTitle(ReT[recipeIndex]);

        final Button btn = (Button) toolbar.findViewById(R.id.button);
        setSupportActionBar(toolbar);


        String uri = "drawable/recipe" + recipeIndex;
        int imageKey = getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");
        // When no recipeN drawable exists, getIdentifier returns 0 and the image view keeps
        // whatever its layout set.
        if (imageKey != 0) {
            RoundedImageView imageView = (RoundedImageView) findViewById(R.id.imageView1);
            imageView.setImageResource(imageKey);
        }

        FavList = new ArrayList<>();
        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
        // A recipe link can start the app here, before CookingRecipesMain has created the table.
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS CookingFav(RecipeID INTEGER)");
        Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
        resultSet.moveToFirst();

        while (!resultSet.isAfterLast()) {
            FavList.add(resultSet.getInt(resultSet.getColumnIndex("RecipeID")));
            resultSet.moveToNext();
        }

        resultSet.close();
        mydatabase.close();
        // The star keeps its layout appearance unless this recipe's number appears in FavList, in
        // which case it is switched on.
        for (int j = 0; j < FavList.size(); j++) {
            if (Integer.parseInt(FavList.get(j).toString()) == recipeIndex)
                btn.setBackgroundResource(android.R.drawable.btn_star_big_on);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the table again on each click instead of using FavList, so the toggle
                // follows what is actually stored.
                boolean added = false;
                mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
                Cursor resultSet = mydatabase.rawQuery("Select * from CookingFav", null);
                resultSet.moveToFirst();
                while (!resultSet.isAfterLast()) {
                    if (resultSet.getInt(resultSet.getColumnIndex("RecipeID")) == recipeIndex) {
                        added = true;
                    }
                    resultSet.moveToNext();
                }
                // A found row means the recipe is already a favourite, so it is deleted and the
                // star turned off. Otherwise it is inserted and the star turned on, and FavList is
                // kept in step either way.
                if (added) {
                    mydatabase.delete("CookingFav", "RecipeID = " + recipeIndex, null);
                    FavList.remove(Integer.valueOf(recipeIndex));
                    v.setBackgroundResource(android.R.drawable.btn_star_big_off);
                } else {
                    mydatabase.execSQL("INSERT INTO CookingFav VALUES('" + recipeIndex + "');");
                    FavList.add(recipeIndex);
                    v.setBackgroundResource(android.R.drawable.btn_star_big_on);
                }
                resultSet.close();
                mydatabase.close();
            }
        });

        // Fills the text views from the three arrays at the same index used for the toolbar title.
        Tit.setText(ReT[recipeIndex]);
        Ingd.setText(ReI[recipeIndex]);
        Meth.setText(ReM[recipeIndex]);
    }
}
