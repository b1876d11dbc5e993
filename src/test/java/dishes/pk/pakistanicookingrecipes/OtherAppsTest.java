/*
 * Checks that the other-apps screen lists two entries and that tapping one sends an ACTION_VIEW
 * intent for that entry's market search link rather than opening a screen of the app.
 */
package dishes.pk.pakistanicookingrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    @Test
    public void aRowSendsItsStoreLink() throws Exception {
        Activity otherApps = Screens.open(R.id.OtherAppsButton).get();
        assertEquals(Arrays.asList("More Pakistani Recipes", "Urdu Cooking Apps"), Screens.rows(otherApps, R.id.ListCat));

        shadowOf((ListView) otherApps.findViewById(R.id.ListCat)).performItemClick(1);
        // The intent is only recorded by Robolectric, so nothing is launched; Screens.next can't
        // be used here, since this intent names no component.
        Intent sent = shadowOf(otherApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("market://search?q=urdu%20cooking", sent.getDataString());
    }
}
