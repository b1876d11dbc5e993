/*
 * Drives the app under Robolectric the way a user does: launch builds the launcher activity, a
 * click records an intent on the current activity, and next builds and sets up whichever activity
 * that intent names. The other helpers read list rows through the adapter, find a row's star, type
 * into the toolbar search and read CookingFav straight from the database file.
 */
package dishes.pk.pakistanicookingrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Moves through the app as a user does: from the launcher, by taps, to the screen each tap starts. */
final class Screens {

    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static CookingRecipesMain launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(CookingRecipesMain.class, launcher).setup().get();
    }

    /** Starts the screen that the last tap in {@code from} asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so only explicit intents work; an implicit
        // one, such as a market link, has no component and fails here.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps a button of the launcher screen and starts the screen it opens. */
    static <T extends Activity> ActivityController<T> open(int buttonId) throws Exception {
        CookingRecipesMain main = launch();
        main.findViewById(buttonId).performClick();
        return next(main);
    }

    static <T extends Activity> ActivityController<T> tapRow(Activity screen, int listId, int position) throws Exception {
        shadowOf((ListView) screen.findViewById(listId)).performItemClick(position);
        return next(screen);
    }

    static List<String> rows(Activity screen, int listId) {
        ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows come from the adapter's items, so they show its current, possibly filtered,
            // contents rather than drawn views.
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    static Button rowStar(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // A ListView makes child views only on layout, so populateItems lays them out first; the
        // position then counts among those children.
        shadowOf(list).populateItems();
        return list.getChildAt(position).findViewById(R.id.btn);
    }

    static boolean starOn(Button star) {
        // A star is on when its background was inflated from the platform's btn_star_big_on
        // drawable.
        return shadowOf(star.getBackground()).getCreatedFromResId() == android.R.drawable.btn_star_big_on;
    }

    static void search(Activity screen, String text) {
        // Runs pending main-thread work first so the toolbar menu and its search view exist;
        // setQuery with false filters without submitting.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    static List<Integer> storedFavourites() {
        SQLiteDatabase database = context().openOrCreateDatabase("CookingDB.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT RecipeID FROM CookingFav", null);
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        database.close();
        return ids;
    }
}
