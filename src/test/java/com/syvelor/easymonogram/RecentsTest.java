/*
 * Robolectric tests of HomeActivity's drawer, which lists recent monograms and the app's actions,
 * and of the launch-count dialogs. Each test runs tasks in order and marks the guides as seen.
 * Recents are saved either by stopping an open editor or directly with saveRecent, which runs
 * SaveMonogramTask and then backdates the row through RecentDao. readRecents reads the database of
 * the application's shared RecentOpenHelper, while item and click work the drawer list by
 * position, so the positions the tests use depend on the list's order of headers, hint, recents
 * and actions.
 */
package com.syvelor.easymonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;
import com.syvelor.easymonogram.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentsTest {

    @Before
    public void setUp() {
        App.runTasksInOrder();
        // With the guides marked seen, no guide dialog appears over the activity in these tests.
        App.pastGuides();
    }

    @Test
    public void stoppedEditorKeepsItsImageAsARecentOnce() {
        ActivityController<HomeActivity> controller = App.launch();
        App.openEditor(controller.get(), 0);
        // Stopping the activity while an editor is open saves one recent. The idle lets the save
        // task post its result.
        controller.pause().stop();
        App.idle();

        List<Recent> recents = readRecents();
        assertEquals(1, recents.size());
        File image = new File(recents.get(0).imagePath);
        assertTrue(image.isFile());
        // The image is kept under the files directory in "recent", and the text is the untitled
        // string because no text was entered.
        assertEquals(new File(App.context().getFilesDir(), "recent"), image.getParentFile());
        assertEquals(App.context().getString(R.string.untitled_monogram), recents.get(0).text);

        // The drawer has reloaded; a stop without an edit adds nothing
        controller.start().resume();
        App.idle();
        // Position 1, under the first header, now holds a recent and no longer the hint.
        assertEquals(ListItem.TYPE_RECENT, item(controller.get(), 1).type);
        controller.pause().stop();
        App.idle();
        assertEquals(1, readRecents().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeButtonTogglesTheDrawerOfRecentsAndActions() {
        HomeActivity home = App.launch().get();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // The home item toggles the drawer; drawScreen lets the sliding settle before the drawer's
        // state is read.
        App.clickMenu(home, android.R.id.home);
        App.drawScreen(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With no recents saved, the row under the first header is a hint.
        assertEquals(ListItem.TYPE_HINT, item(home, 1).type);

        // The two recents are 120000 ms and 2000 ms old. The broadcast makes the drawer reload,
        // and the newer "CD" comes first: it reads "2 s ago", and "AB" reads "2 min ago" because
        // 120000 ms is 2 minutes.
        saveRecent("AB", 0, 120000);
        saveRecent("CD", 0, 2000);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action.recent.invalidate"));
        App.idle();
        int[] types = {ListItem.TYPE_HEADER, ListItem.TYPE_RECENT, ListItem.TYPE_RECENT, ListItem.TYPE_HEADER,
                ListItem.TYPE_ACTION_BUY_FULL_VERSION, ListItem.TYPE_ACTION_RATE, ListItem.TYPE_ACTION_MORE_APPS,
                ListItem.TYPE_ACTION_CONTACT};
        // Eight rows: a header, the two recents, a second header and the four actions.
        assertEquals(types.length, list(home).getAdapter().getCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], item(home, i).type);
        }
        assertEquals("CD", item(home, 1).recent.text);
        assertEquals("2 s ago", item(home, 1).getDisplayText(home));
        assertEquals("2 min ago", item(home, 2).getDisplayText(home));

        // Rows are striped under the items: the first row below a header is shaded
        ListView list = list(home);
        Bitmap drawn = App.drawn(list);
        int firstRecentTop = list.getChildAt(1).getTop();
        int secondRecentTop = list.getChildAt(2).getTop();
        // The rows are sampled at x = 2, 10 pixels below each row's top. The first recent must be
        // the darker colour and the second the lighter one.
        assertEquals(0xFFE4E4EA, drawn.getPixel(2, firstRecentTop + 10));
        assertEquals(0xFFF2F2F4, drawn.getPixel(2, secondRecentTop + 10));

        App.clickMenu(home, android.R.id.home);
        App.drawScreen(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void tappingARecentOpensItAndRenewsItsTime() {
        // "AB" is 2 s old and "CD" is the newest, so "CD" sits at position 1 and "AB" at position
        // 2.
        saveRecent("AB", 2, 2000);
        saveRecent("CD", 3, 0);
        HomeActivity home = App.launch().get();

        click(home, 2);
        EditFragment editor = (EditFragment)App.shown(home);
        assertEquals("AB", editor.monogram.text);
        assertEquals(2, editor.monogram.frameColorIndex);
        // Opening "AB" renews its time, so it comes first both in the database and in the drawer.
        assertEquals("AB", readRecents().get(0).text);
        assertEquals("AB", item(home, 1).recent.text);

        // Into the editor on screen, after its pending edit is saved
        App.fling(editor.getView(), 300, 0);
        // Position 2 now holds "CD". It loads into the same editor, and the fling's edit is saved
        // first as a third recent, older than the renewed "CD".
        click(home, 2);
        assertSame(editor, App.shown(home));
        assertEquals("CD", editor.monogram.text);
        assertEquals(3, editor.monogram.frameColorIndex);
        List<Recent> recents = readRecents();
        assertEquals(3, recents.size());
        assertEquals("CD", recents.get(0).text);
    }

    @Test
    public void recentWhoseImageIsGoneOpensAndSavingReportsTheFailure() {
        saveRecent("AB", 0, 0);
        // With its image deleted, the recent still opens, and saving to the gallery then shows the
        // failure toast.
        new File(readRecents().get(0).imagePath).delete();
        HomeActivity home = App.launch().get();
        click(home, 1);
        App.clickMenu(home, R.id.saveToGallery);
        assertEquals(home.getString(R.string.message_create_monogram_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerActionsSendTheirIntents() {
        HomeActivity home = App.launch().get();
        // After the header, the hint and the app header come the four actions
        String[] expected = {"market://details?id=com.syvelor.easymonogram",
                "market://details?id=com.syvelor.easymonogram.free", "market://search?q=pub:Syvelor",
                "mailto:contact@example.com"};
        // Positions 3 to 6 hold the actions. The first three send ACTION_VIEW with a store URI,
        // and the last sends ACTION_SENDTO with a mailto URI.
        for (int i = 0; i < expected.length; i++) {
            click(home, 3 + i);
            Intent sent = shadowOf(home).getNextStartedActivity();
            assertEquals(Uri.parse(expected[i]), sent.getData());
            assertEquals(i < 3 ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, sent.getAction());
        }
    }

    @Test
    public void fifteenthResumeOffersTheFullVersionOnce() {
        // The counter starts at 13. The launch's resume raises it to 14 with no dialog; the next
        // resume reaches 15 and shows a dialog that cannot be cancelled, and its OK opens the
        // store page of the package without ".free".
        App.settings().setBuyFullVersionTry(13);
        ActivityController<HomeActivity> controller = App.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(Uri.parse("market://details?id=com.syvelor.easymonogram"),
                shadowOf(controller.get()).getNextStartedActivity().getData());

        ShadowAlertDialog.reset();
        // Six more resumes leave the counter at 15 and show no further dialog.
        for (int i = 0; i < 6; i++) {
            controller.pause().resume();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(15, App.settings().getBuyFullVersionTry());
        // Launches are counted up to 6
        assertEquals(6, App.settings().getEasyAlarmTry());
    }

    static List<Recent> readRecents() {
        // Using the application's own helper means the test reads the same database the app writes
        // to.
        RecentOpenHelper helper = ((MonogramApplication)App.context()).getRecentOpenHelper();
        return new RecentDao(helper.getReadableDatabase()).readAll();
    }

    /**
     * Saves a recent as the editor does, then dates it age milliseconds back.
     */
    static void saveRecent(String text, int frameColorIndex, long age) {
        Monogram monogram = new Monogram();
        monogram.text = text;
        monogram.frameColorIndex = frameColorIndex;
        File file = new File(App.context().getFilesDir(), text + ".jpeg");
        Bitmap image = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        RecentOpenHelper helper = ((MonogramApplication)App.context()).getRecentOpenHelper();
        // The task is run and the looper idled so that task.recent holds the saved row before its
        // timestamp is moved back.
        SaveMonogramTask task = new SaveMonogramTask(helper, file, image, monogram, "");
        task.execute();
        App.idle();
        // Subtracting age and writing the timestamp back makes the drawer show the recent as that
        // old.
        task.recent.timestamp -= age;
        new RecentDao(helper.getWritableDatabase()).updateTimestamp(task.recent);
    }

    private static ListView list(HomeActivity home) {
        return home.findViewById(R.id.drawerList);
    }

    private static ListItem item(HomeActivity home, int position) {
        ListAdapter adapter = list(home).getAdapter();
        return (ListItem)adapter.getItem(position);
    }

    private static void click(HomeActivity home, int position) {
        // Half a second of looper time lets the work the click posts run before the caller checks
        // the result.
        list(home).performItemClick(null, position, position);
        App.idleFor(500);
    }
}
