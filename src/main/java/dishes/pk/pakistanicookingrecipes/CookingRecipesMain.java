package dishes.pk.pakistanicookingrecipes;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The launcher screen. It creates the favourites table that every other screen reads, and opens
 * the four main screens.
 */
public class CookingRecipesMain extends AppCompatActivity {

    /**
     * Counts the screen opens (each list screen raises it in onResume). A row tap shows the
     * interstitial once it reaches three, and sets it back to zero.
     */
    public static int start = 0;
    SQLiteDatabase mydatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking_recipes_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pakistani Cooking Recipes");
        setSupportActionBar(toolbar);

        //Creating the favourites table if its not created
        mydatabase = openOrCreateDatabase("CookingDB.db", MODE_PRIVATE, null);
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS CookingFav(RecipeID INTEGER)");
        mydatabase.close();

        openOnClick(R.id.AllRecipesButton, AllPakistaniCookingRecipes.class);
        openOnClick(R.id.CategoriesButton, CookingRecipesCat.class);
        openOnClick(R.id.FavouritesButton, FavRecipes.class);
        openOnClick(R.id.OtherAppsButton, OtherApps.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CookingRecipesMain.this, screen));
            }
        });
    }
}
