/*
 * Checks the all-recipes and category lists. All recipes shows the six titles without separator
 * entries, and search filters titles regardless of case. A category row opens a screen titled with
 * that category and listing only its recipes, and an empty category shows a toast.
 */
package dishes.pk.pakistanicookingrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecipeListsTest {

    @Test
    public void allRecipesListsEveryTitleButTheSeparatorsAndSearchFiltersThem() throws Exception {
        Activity all = Screens.open(R.id.AllRecipesButton).get();
        assertEquals(Arrays.asList("Chicken Biryani", "Matar Pulao", "Chicken Karahi", "Aloo Gosht", "Kheer", "Gajar Halwa"),
                Screens.rows(all, R.id.AllRecipesListView));

        // The upper-case query must match the mixed-case titles and keep their list order.
        Screens.search(all, "CHICKEN");
        assertEquals(Arrays.asList("Chicken Biryani", "Chicken Karahi"), Screens.rows(all, R.id.AllRecipesListView));
    }

    @Test
    public void aCategoryFoundBySearchOpensWithJustItsRecipes() throws Exception {
        Activity categories = Screens.open(R.id.CategoriesButton).get();
        assertEquals(Arrays.asList("Rice Dishes", "Curries", "Desserts", "Drinks"), Screens.rows(categories, R.id.ListCat));

        Screens.search(categories, "dess");
        assertEquals(Collections.singletonList("Desserts"), Screens.rows(categories, R.id.ListCat));
        // After filtering, Desserts is row 0, so the tap must open the category for the filtered
        // row, not the one originally at position 0.
        Activity desserts = Screens.tapRow(categories, R.id.ListCat, 0).get();
        assertEquals("Desserts", ((Toolbar) desserts.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("Kheer", "Gajar Halwa"), Screens.rows(desserts, R.id.OpenRecipeCatList));
        // A category that has recipes shows no toast; only an empty one does.
        assertNull(ShadowToast.getLatestToast());

        Screens.search(desserts, "halwa");
        assertEquals(Collections.singletonList("Gajar Halwa"), Screens.rows(desserts, R.id.OpenRecipeCatList));
    }

    @Test
    public void theCategoryWithNoRecipesSaysSo() throws Exception {
        Activity categories = Screens.open(R.id.CategoriesButton).get();
        // Row 3 is Drinks, the category with no recipes.
        Activity drinks = Screens.tapRow(categories, R.id.ListCat, 3).get();
        assertEquals(Collections.emptyList(), Screens.rows(drinks, R.id.OpenRecipeCatList));
        assertEquals("Recipes will be added soon.", ShadowToast.getTextOfLatestToast());
    }
}
