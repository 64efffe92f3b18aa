/*
 * Robolectric tests that drive the monogram editor through the launcher activity as a user would.
 * Each test sets the guide flags, opens the editor from the wallpaper grid with the App helpers,
 * then taps, flings, clicks menu items and answers dialogs. It checks the editor's monogram
 * fields, the dialogs, toasts and started intents, and the pixels of rendered images.
 * openTextDialog and answer work as a pair: the first taps the editor and returns the dialog's
 * text field, and the second clicks a button of the latest dialog and idles so that its effect
 * lands.
 */
package com.syvelor.easymonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvelor.easymonogram.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    @Before
    public void setUp() {
        // Set before every test because the save, share and wallpaper tests read their output
        // right after App.idle(), which only works once the background work has run on the calling
        // thread.
        App.runTasksInOrder();
    }

    @Test
    public void singleTapEditsTheTextAndCancelKeepsIt() {
        // All guides are marked seen so that no guide dialog opens with the editor; the first tap
        // then reaches the text dialog.
        App.pastGuides();
        EditFragment editor = App.openEditor(App.launch().get(), 0);

        // The dialog field must be one line, capitalise characters and cap the text at 50. The
        // cast assumes the length filter is the first filter of the field.
        EditText text = openTextDialog(editor, "");
        assertEquals(1, text.getMaxLines());
        assertEquals(50, ((InputFilter.LengthFilter)text.getFilters()[0]).getMax());
        assertEquals(InputType.TYPE_CLASS_TEXT, text.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue((text.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0);
        text.setText("AB");
        // OK copies the field into monogram.text.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("AB", editor.monogram.text);

        // Reopened, the dialog preselects the whole current text: for "AB" the selection runs from
        // 0 to 2.
        text = openTextDialog(editor, "AB");
        assertEquals(0, text.getSelectionStart());
        assertEquals(2, text.getSelectionEnd());
        text.setText("XYZ");
        // Cancel drops "XYZ" and leaves the earlier text.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("AB", editor.monogram.text);

        // An empty text is taken as it is
        openTextDialog(editor, "AB").setText("");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", editor.monogram.text);
    }

    @Test
    public void menuChoosesTheTabAndFlingsStepItsValues() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        EditFragment editor = App.openEditor(home, 0);
        View view = editor.getView();

        // On the text tab a horizontal fling steps the font colour and a vertical fling steps the
        // font type.
        App.clickMenu(home, R.id.text);
        assertIcons(home, R.drawable.ic_menu_text_checked, R.drawable.ic_menu_badge_normal);
        App.fling(view, 300, 0);
        assertEquals(1, editor.monogram.fontColorIndex);
        App.fling(view, 0, 300);
        assertEquals(1, editor.monogram.fontTypeIndex);
        // Two left flings from colour 1 go 1 → 0 → the last colour, so stepping wraps below zero.
        // The colour count comes from font 1 because the font type index is 1 at this point.
        App.fling(view, -300, 0);
        App.fling(view, -300, 0);
        assertEquals(Font.fontAt(1).colorCount() - 1, editor.monogram.fontColorIndex);

        App.clickMenu(home, R.id.frame);
        assertIcons(home, R.drawable.ic_menu_text_normal, R.drawable.ic_menu_badge_checked);
        App.fling(view, 300, 0);
        assertEquals(1, editor.monogram.frameColorIndex);
        // An upward fling from frame type 0 wraps to the last type, and for that type
        // getFrameResId returns 0.
        App.fling(view, 0, -300);
        assertEquals(Frame.frameCount() - 1, editor.monogram.frameTypeIndex);
        assertEquals(0, editor.monogram.getFrameResId());
        // The text values stay as they were
        assertEquals(1, editor.monogram.fontTypeIndex);
    }

    @Test
    public void firstEditorShowsTheGuideOnSmallScreens() {
        // Only the welcome and wallpapers guides are marked seen, so the edit guide still runs
        // when the first editor opens.
        App.settings().setWelcomeShown(true);
        App.settings().setWallpapersGuideShown(true);
        ActivityController<HomeActivity> controller = App.launch();
        App.openEditor(controller.get(), 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // inGuide also checks that the editor's menu items are disabled while the drawer is
        // locked.
        assertTrue(inGuide(controller.get()));

        // Recreated mid-guide, the editor shows it again
        controller.recreate();
        App.idle();
        HomeActivity home = controller.get();
        assertTrue(inGuide(home));

        // The guide overlay is the last child of the editor's root view. One tap on it on a small
        // screen hides it and unlocks the drawer and the menu.
        View guide = lastChild((EditFragment)App.shown(home));
        guide.performClick();
        App.idle();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(inGuide(home));
    }

    @Test
    @Config(qualifiers = "sw360dp")
    public void largeScreensShowASecondGuide() {
        App.settings().setWelcomeShown(true);
        App.settings().setWallpapersGuideShown(true);
        HomeActivity home = App.launch().get();
        EditFragment editor = App.openEditor(home, 0);

        lastChild(editor).performClick();
        App.idle();
        TextView second = (TextView)lastChild(editor);
        assertEquals(home.getString(R.string.guide_edit_2), second.getText().toString());
        assertTrue(inGuide(home));

        second.performClick();
        App.idle();
        assertEquals(View.GONE, second.getVisibility());
        assertFalse(inGuide(home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveToGalleryWritesTheRenderedJpegAndScansIt() {
        // Native graphics mode draws real pixels, so the colours of the saved JPEG can be checked.
        App.pastGuides();
        HomeActivity home = App.launch().get();
        App.openEditor(home, 0);
        App.clickMenu(home, R.id.saveToGallery);
        assertEquals(home.getString(R.string.message_saving_to_gallery), ShadowToast.getTextOfLatestToast());

        // The test takes the first path handed to the media scanner. The file must sit in a folder
        // named after the default album string and end in .jpeg.
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        File file = new File(path);
        assertEquals(home.getString(R.string.default_gallery_album_name), file.getParentFile().getName());
        assertTrue(file.getName().endsWith(".jpeg"));
        assertRendered(BitmapFactory.decodeFile(path), 0);
    }

    @Test
    public void shareSavesTheJpegAndOffersIt() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        App.openEditor(home, 0);
        App.clickMenu(home, R.id.share);
        // The latest dialog is a progress dialog that is already dismissed by the time the chooser
        // intent has been started.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // The chooser wraps an ACTION_SEND of type image/jpeg, and its stream URI must point at a
        // file that exists.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = WallpaperManagerShadow.class)
    public void setAsWallpaperHandsTheRenderedPictureOn() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        App.openEditor(home, 3);
        App.clickMenu(home, R.id.setAsWallpaper);
        assertEquals(home.getString(R.string.message_setting_wallpaper), ShadowToast.getTextOfLatestToast());
        assertRendered(WallpaperManagerShadow.wallpaper, 3);
    }

    @Test
    public void eleventhEditorAsksForARatingUntilReset() {
        App.pastGuides();
        // The count starts at 9. The first opening raises it to 10 and shows no prompt; the second
        // raises it to 11 and shows the prompt.
        App.settings().setOpenEditMonogramCount(9);
        HomeActivity home = App.launch().get();
        App.openEditor(home, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Popping the back stack returns to the grid, so that openEditor can pick another
        // wallpaper.
        home.getFragmentManager().popBackStackImmediate();
        App.openEditor(home, 1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(11, App.settings().getOpenEditMonogramCount(0));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        // The default of -1 shows that after Cancel a stored 0 is read, and not a missing value.
        assertEquals(0, App.settings().getOpenEditMonogramCount(-1));

        // Set back to 10, the next opening reaches 11 again, and OK opens the store page of this
        // app's own package.
        App.settings().setOpenEditMonogramCount(10);
        home.getFragmentManager().popBackStackImmediate();
        App.openEditor(home, 2);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.syvelor.easymonogram.free"),
                shadowOf(home).getNextStartedActivity().getData());

        // Not reset, it does not ask again
        ShadowAlertDialog.reset();
        home.getFragmentManager().popBackStackImmediate();
        App.openEditor(home, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorKeepsItsStateOverRecreationAndForTheNextEditor() {
        App.pastGuides();
        ActivityController<HomeActivity> controller = App.launch();
        EditFragment editor = App.openEditor(controller.get(), 5);
        // The pixel at (1, 1) of the preview records how wallpaper 5 looks, for comparison after
        // restoring.
        int wallpaper = WallpapersTest.drawPreview(editor).getPixel(1, 1);
        // The frame tab is chosen, one fling moves the frame colour to 1, and the text is set to
        // "AB".
        App.clickMenu(controller.get(), R.id.frame);
        App.fling(editor.getView(), 300, 0);
        openTextDialog(editor, "").setText("AB");
        answer(DialogInterface.BUTTON_POSITIVE);

        // Saved before the stop, as for the manifest's target SDK
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // A new activity is set up from the saved bundle. It gets a new fragment instance that
        // still reports edited and has the same text, frame colour, tab and wallpaper.
        controller = Robolectric.buildActivity(HomeActivity.class, App.launcherIntent()).setup(state);
        App.idle();
        EditFragment restored = (EditFragment)App.shown(controller.get());
        assertNotEquals(editor, restored);
        assertTrue(restored.edited);
        assertEquals("AB", restored.monogram.text);
        assertEquals(1, restored.monogram.frameColorIndex);
        assertEquals(1, restored.selectedTab);
        assertEquals(wallpaper, WallpapersTest.drawPreview(restored).getPixel(1, 1));

        controller.pause().stop().destroy();
        // A plain launch without saved state opens wallpaper 7, and the new editor still carries
        // the text, frame colour and selected tab of the last editor.
        EditFragment next = App.openEditor(App.launch().get(), 7);
        assertEquals("AB", next.monogram.text);
        assertEquals(1, next.monogram.frameColorIndex);
        assertEquals(1, next.selectedTab);
    }

    /**
     * The tap opens the text dialog. The assertion checks that the field starts with the text the
     * caller expects the editor to prefill.
     */
    static EditText openTextDialog(EditFragment editor, String current) {
        App.tap(editor.getView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText)shadowOf(dialog).getView();
        assertEquals(current, text.getText().toString());
        return text;
    }

    /**
     * Idling after the click lets the work the click posts run before the caller reads the editor.
     */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        App.idle();
    }

    // The frame is tinted with its first colour in the middle; the wallpaper shows at the corner
    private static void assertRendered(Bitmap image, int wallpaper) {
        // A rendered image must be 480×800. Its centre pixel must be close to the first colour of
        // frame 0, and its pixel at (5, 5) close to the top-left pixel of the decoded wallpaper.
        assertEquals(480, image.getWidth());
        assertEquals(800, image.getHeight());
        assertClose(Frame.frameAt(0).colorAt(0), image.getPixel(240, 400));
        int expected = WallpaperItem.decodeWallpaper(App.context().getResources(), wallpaper, new BitmapFactory.Options()).getPixel(0, 0);
        assertClose(expected, image.getPixel(5, 5));
    }

    /**
     * Only the low 24 bits are compared, that is the blue, green and red bytes at shifts 0, 8 and
     * 16, and alpha is ignored. Each channel may differ by at most 7: 0xFF102030 against
     * 0xFF172030 passes with a difference of 7, and 0xFF182030 fails with 8.
     */
    private static void assertClose(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 8);
        }
    }

    /**
     * Each icon is identified by the resource it was created from; the checked drawable marks the
     * selected tab.
     */
    private static void assertIcons(HomeActivity home, int text, int frame) {
        Menu menu = shadowOf(home).getOptionsMenu();
        assertEquals(text, shadowOf(menu.findItem(R.id.text).getIcon()).getCreatedFromResId());
        assertEquals(frame, shadowOf(menu.findItem(R.id.frame).getIcon()).getCreatedFromResId());
    }

    /**
     * The guide overlay is taken to be the last child of the editor's root view.
     */
    private static View lastChild(EditFragment editor) {
        ViewGroup root = (ViewGroup)editor.getView();
        return root.getChildAt(root.getChildCount() - 1);
    }

    /**
     * Returns whether the drawer is locked closed. It also asserts that each of the six editor
     * menu items is disabled exactly when the drawer is locked, so the lock and the menu state are
     * checked together.
     */
    private static boolean inGuide(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        boolean locked = drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        Menu menu = shadowOf(home).getOptionsMenu();
        int[] items = {R.id.text, R.id.frame, R.id.setAsWallpaper, R.id.share, R.id.saveToGallery, R.id.selectWallpaper};
        for (int item : items) {
            assertEquals(locked, !menu.findItem(item).isEnabled());
        }
        return locked;
    }
}
