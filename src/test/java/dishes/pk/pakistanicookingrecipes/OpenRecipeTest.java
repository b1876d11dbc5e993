package dishes.pk.pakistanicookingrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OpenRecipeTest {

    /**
     * The index is a position in the RecipesTitles, RecipesInd and RecipesMethod arrays, not a
     * list row; the title must appear both in the toolbar and in the page body.
     */
    static void assertShowsRecipe(Activity recipe, int index) {
        Resources res = recipe.getResources();
        assertEquals(res.getStringArray(R.array.RecipesTitles)[index], ((Toolbar) recipe.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(res.getStringArray(R.array.RecipesTitles)[index], ((TextView) recipe.findViewById(R.id.RecipeTitle)).getText().toString());
        assertEquals(res.getStringArray(R.array.RecipesInd)[index], ((TextView) recipe.findViewById(R.id.RecipeIng)).getText().toString());
        assertEquals(res.getStringArray(R.array.RecipesMethod)[index], ((TextView) recipe.findViewById(R.id.RecipeMed)).getText().toString());
    }

    @Test
    public void aRowOpensItsRecipeWhoseStarStoresAndDropsTheFavouriteForTheListToShow() throws Exception {
        ActivityController<AllPakistaniCookingRecipes> allScreen = Screens.open(R.id.AllRecipesButton);
        Activity all = allScreen.get();
        // Row 3 is Aloo Gosht, index 4 of RecipesTitles past the first separator.
        Activity recipe = Screens.tapRow(all, R.id.AllRecipesListView, 3).get();
        assertShowsRecipe(recipe, 4);

        Button star = recipe.findViewById(R.id.button);
        assertFalse(Screens.starOn(star));
        star.performClick();
        assertTrue(Screens.starOn(star));
        assertEquals(Collections.singletonList(4), Screens.storedFavourites());

        // The list's row stars are checked only after a full stop and restart, the path back from
        // the recipe page, so the list is expected to refresh then.
        allScreen.pause().stop().restart().start().resume();
        assertTrue(Screens.starOn(Screens.rowStar(all, R.id.AllRecipesListView, 3)));

        // A second tap on the same star turns it off and deletes the row, emptying the table.
        star.performClick();
        assertFalse(Screens.starOn(star));
        assertEquals(Collections.emptyList(), Screens.storedFavourites());
        allScreen.pause().stop().restart().start().resume();
        assertFalse(Screens.starOn(Screens.rowStar(all, R.id.AllRecipesListView, 3)));
    }

    @Test
    public void aRecipeLinkOpensThatRecipeOnAFreshDatabase() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pakistanicookingrecipes://recipe/4"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest routes this scheme, with
        // the BROWSABLE category, to OpenRecipe.
        ResolveInfo resolved = Screens.context().getPackageManager().resolveActivity(link, 0);
        assertEquals(OpenRecipe.class.getName(), resolved.activityInfo.name);

        // No launcher runs in this test, so saving the favourite must work without the table the
        // launcher creates.
        Activity recipe = Robolectric.buildActivity(OpenRecipe.class, link).setup().get();
        assertShowsRecipe(recipe, 4);
        recipe.findViewById(R.id.button).performClick();
        assertEquals(Collections.singletonList(4), Screens.storedFavourites());
    }
}
