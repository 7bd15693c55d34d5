/*
 * Robolectric tests of the launch flow. Each test waits for EntryActivity's background load, then
 * replays the forwarded intent into the next screen by hand, because Robolectric records started
 * activities without creating them. With the packaged data, two packs lead to the list. A single
 * stored pack goes straight to details without an up arrow. Empty, invalid or null data keep the
 * entry screen showing an error. store() writes shared preferences, which StickerStore reads
 * before the packaged assets.
 */
package com.BriveRo.BriveRo.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The order matters. setup() runs the lifecycle, and loadTask.get() waits for the load to
     * finish. Idling the main looper then runs whatever the load posted back to the UI thread,
     * such as the forwarding or the error text.
     */
    private EntryActivity launchEntry() throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        entry.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /**
     * commit() writes synchronously, so the next launch sees the JSON. Robolectric resets
     * preferences between tests, so each test starts from the packaged contents.json.
     */
    private static void store(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("StickerJsonData", Context.MODE_PRIVATE)
                .edit().putString("JsonData", json).commit();
    }

    /**
     * Reads the display option bit that setDisplayHomeAsUpEnabled sets, rather than a view, to
     * tell whether the up arrow is on.
     */
    private static boolean upShown(Activity activity) {
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void twoPacksOpenTheListAndATapOpensDetailsWithUp() throws Exception {
        EntryActivity entry = launchEntry();
        // The entry screen must have its action bar hidden, forward to the list, and be finishing.
        assertFalse(entry.getActionBar().isShowing());
        Intent forwarded = shadowOf(entry).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class, forwarded).setup().get();
        ListView listView = list.findViewById(R.id.sticker_pack_list);
        assertEquals(2, listView.getCount());
        // Index 1 is the second pack in the packaged data. getChildAt works here because setup()
        // has laid the list out. The title and publisher come from the two text views of
        // simple_list_item_2.
        View row = listView.getChildAt(1);
        assertEquals("Trick or Treat", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("BriveRo", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // Clicking row 1 must carry the same pack into the details intent, so its name is checked
        // again there. show_up_button set to true makes upShown pass, and the home item then
        // finishes the screen through BaseActivity.
        shadowOf(listView).performItemClick(1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        StickerPackDetailsActivity detailsActivity = Robolectric.buildActivity(StickerPackDetailsActivity.class, details).setup().get();
        assertEquals("Trick or Treat", ((TextView) detailsActivity.findViewById(R.id.pack_name)).getText().toString());
        assertTrue(upShown(detailsActivity));
        detailsActivity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detailsActivity.isFinishing());
    }

    @Test
    public void onePackOpensItsDetailsWithoutUp() throws Exception {
        // A stored one-element array overrides the packaged data, so EntryActivity skips the list
        // and forwards straight to details.
        store("[{\"identifier\":\"spooky_faces\",\"name\":\"Spooky Faces\",\"publisher\":\"BriveRo\","
                + "\"stickers\":[\"red.webp\",\"yellow.webp\"]}]");
        Intent forwarded = shadowOf(launchEntry()).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), forwarded.getComponent().getClassName());

        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, forwarded).setup().get();
        // This path sets no show_up_button extra, so the default false leaves the arrow off. Two
        // children that both have drawables show that both asset files were decoded.
        assertFalse(upShown(details));
        assertEquals("Spooky Faces", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("BriveRo", ((TextView) details.findViewById(R.id.author)).getText().toString());
        LinearLayout stickers = details.findViewById(R.id.sticker_list);
        assertEquals(2, stickers.getChildCount());
        for (int i = 0; i < stickers.getChildCount(); i++) {
            assertNotNull(((ImageView) stickers.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void noPacksOrAnInvalidPackShowTheError() throws Exception {
        // An empty array must hide the progress view, show the message with the expected prefix,
        // and start no other screen.
        store("[]");
        EntryActivity entry = launchEntry();
        assertEquals(View.GONE, entry.progressView.getVisibility());
        assertEquals("The sticker packs could not be loaded: could not find any packs",
                ((TextView) entry.findViewById(R.id.error_message)).getText().toString());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());

        // The fields are valid but ghost.webp is absent, so StickerPackValidator's message appears
        // after the same prefix. This shows that validation runs before any forwarding.
        store("[{\"identifier\":\"spooky_faces\",\"name\":\"Spooky Faces\",\"publisher\":\"BriveRo\","
                + "\"stickers\":[\"ghost.webp\"]}]");
        entry = launchEntry();
        assertEquals("The sticker packs could not be loaded: the sticker file ghost.webp of the pack spooky_faces is missing",
                ((TextView) entry.findViewById(R.id.error_message)).getText().toString());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());

        // surefire turns off the JVM's null-pointer messages, as older Android gives none.
        store("null");
        entry = launchEntry();
        assertEquals("The sticker packs could not be loaded: java.lang.NullPointerException",
                ((TextView) entry.findViewById(R.id.error_message)).getText().toString());
    }
}
