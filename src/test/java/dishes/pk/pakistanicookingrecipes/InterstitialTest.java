/*
 * Checks the static counter CookingRecipesMain.start: each resume of the all-recipes screen raises
 * it, and a row tap once it reaches three shows the interstitial and resets it to zero.
 */
package dishes.pk.pakistanicookingrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void aRowTapAfterThreeScreenOpensShowsTheInterstitialAndRestartsTheCount() throws Exception {
        CookingRecipesMain.start = 0;
        ActivityController<AllPakistaniCookingRecipes> allScreen = Screens.open(R.id.AllRecipesButton);
        ListView list = allScreen.get().findViewById(R.id.AllRecipesListView);
        // Setup resumed once and this resumes again, so the first tap sees 2 and leaves it there;
        // the next resume makes it 3.
        allScreen.pause().resume();
        shadowOf(list).performItemClick(0);
        assertEquals(2, CookingRecipesMain.start);

        allScreen.pause().resume();
        shadowOf(list).performItemClick(0);
        assertEquals(0, CookingRecipesMain.start);
    }
}
