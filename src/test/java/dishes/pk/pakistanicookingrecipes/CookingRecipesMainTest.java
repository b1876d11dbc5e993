/*
 * Launches the app through its launch intent and checks that the favourites table starts empty. It
 * then taps each of the four launcher buttons and checks that the screen it starts has a toolbar
 * title equal to the button's text.
 */
package dishes.pk.pakistanicookingrecipes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CookingRecipesMainTest {

    @Test
    public void launcherStartsMainWhoseButtonsOpenTheScreensTheyName() throws Exception {
        CookingRecipesMain main = Screens.launch();
        // Reading CookingFav directly also proves the launcher created it, since querying a
        // missing table throws.
        assertEquals(Collections.emptyList(), Screens.storedFavourites());

        for (int buttonId : Arrays.asList(R.id.AllRecipesButton, R.id.CategoriesButton, R.id.FavouritesButton, R.id.OtherAppsButton)) {
            Button button = main.findViewById(buttonId);
            button.performClick();
            Activity screen = Screens.next(main).get();
            assertEquals(button.getText().toString(), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }
}
