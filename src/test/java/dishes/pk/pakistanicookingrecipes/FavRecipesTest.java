/*
 * Checks the favourites screen against the CookingFav table: it is empty with a toast when nothing
 * is starred, lists recipes starred on other screens in stored order, filters them by search, and
 * drops a recipe unstarred either on its row here or on its own page.
 */
package dishes.pk.pakistanicookingrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavRecipesTest {

    @Test
    public void withNoFavouritesTheScreenSaysSo() throws Exception {
        Activity favourites = Screens.open(R.id.FavouritesButton).get();
        assertEquals(Collections.emptyList(), Screens.rows(favourites, R.id.FavRecipesListView));
        assertEquals("No FAV Recipe Yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowStarsOnOtherScreensAreListedHereStarredAndUnstarredHere() throws Exception {
        Activity categories = Screens.open(R.id.CategoriesButton).get();
        Activity curries = Screens.tapRow(categories, R.id.ListCat, 1).get();
        // The two stars store ids 4 and 7 rather than the row positions 1 and 5, and the
        // favourites list later shows them in that order.
        Screens.rowStar(curries, R.id.OpenRecipeCatList, 1).performClick();
        Activity all = Screens.open(R.id.AllRecipesButton).get();
        Screens.rowStar(all, R.id.AllRecipesListView, 5).performClick();
        assertEquals(Arrays.asList(4, 7), Screens.storedFavourites());

        Activity favourites = Screens.open(R.id.FavouritesButton).get();
        assertEquals(Arrays.asList("Aloo Gosht", "Gajar Halwa"), Screens.rows(favourites, R.id.FavRecipesListView));
        assertTrue(Screens.starOn(Screens.rowStar(favourites, R.id.FavRecipesListView, 1)));
        // An upper-case query must still match the mixed-case title.
        Screens.search(favourites, "HALWA");
        assertEquals(Collections.singletonList("Gajar Halwa"), Screens.rows(favourites, R.id.FavRecipesListView));

        // After the search Gajar Halwa is row 0, so this tap removes id 7 and leaves the filtered
        // list empty.
        Screens.rowStar(favourites, R.id.FavRecipesListView, 0).performClick();
        assertEquals(Collections.emptyList(), Screens.rows(favourites, R.id.FavRecipesListView));
        assertEquals(Collections.singletonList(4), Screens.storedFavourites());
    }

    @Test
    public void aRecipeUnstarredOnItsOwnPageStaysOffTheSearchedFavourites() throws Exception {
        Activity all = Screens.open(R.id.AllRecipesButton).get();
        Screens.rowStar(all, R.id.AllRecipesListView, 3).performClick();
        Screens.rowStar(all, R.id.AllRecipesListView, 5).performClick();
        ActivityController<FavRecipes> favouritesScreen = Screens.open(R.id.FavouritesButton);
        Activity favourites = favouritesScreen.get();

        Activity recipe = Screens.tapRow(favourites, R.id.FavRecipesListView, 0).get();
        recipe.findViewById(R.id.button).performClick();
        // The favourites screen is stopped and restarted, as when the user comes back from the
        // recipe page, and must then show only the recipe still starred.
        favouritesScreen.pause().stop().restart().start().resume();
        assertEquals(Collections.singletonList("Gajar Halwa"), Screens.rows(favourites, R.id.FavRecipesListView));

        // The query matches both titles, so the unstarred recipe must stay out of the filtered
        // rows too.
        Screens.search(favourites, "a");
        assertEquals(Collections.singletonList("Gajar Halwa"), Screens.rows(favourites, R.id.FavRecipesListView));
    }
}
