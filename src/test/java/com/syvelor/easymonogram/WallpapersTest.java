/*
 * Drives the home screen's wallpaper grid, its first-run guide, the editor it opens, the wallpaper
 * picker activity and the blurred strip behind the action bar. Tests that tap or draw the grid
 * first call App.pastGuides; the guide test instead marks only the welcome as shown, and then the
 * guide covers the grid. Picking runs as a real round trip: the started intent is read back, a
 * PickWallpaperActivity is built from it, and its result is handed to the home activity. The
 * helpers at the end read single pixels from drawn bitmaps, so checks compare colours at chosen
 * points rather than whole images.
 */
package com.syvelor.easymonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.syvelor.easymonogram.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Before
    public void setUp() {
        App.runTasksInOrder();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridShowsEveryWallpaperFramedAndDarkenedWhilePressed() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        GridView grid = home.findViewById(R.id.list);
        // The grid has one item for every WallpaperItem.
        assertEquals(WallpaperItem.size(), grid.getAdapter().getCount());
        // The layout's ad slot inflates as an AdView.
        assertTrue(home.findViewById(R.id.ad) instanceof AdView);

        WallpaperPreviewDrawable first = previewAt(grid, 0);
        WallpaperPreviewDrawable second = previewAt(grid, 1);
        // 90 px image plus the frame's 4 px padding on each side
        assertEquals(98, first.getIntrinsicWidth());
        // x 1 lies inside the 4 px frame, which is white.
        int frame = draw(first).getPixel(1, 60);
        int image = draw(first).getPixel(47, 77);
        assertEquals(0xFFFFFFFF, frame);
        // Two different wallpapers differ at the same inner point.
        assertNotEquals(image, draw(second).getPixel(47, 77));

        // Pressed, the inner pixel is darker; brightness sums the three colour channels.
        first.setState(new int[] {android.R.attr.state_pressed});
        int pressed = draw(first).getPixel(47, 77);
        assertTrue(brightness(pressed) < brightness(image));
        first.setState(new int[0]);
        // Clearing the state restores the exact colour, so the darkening is applied only while
        // pressed.
        assertEquals(image, draw(first).getPixel(47, 77));
    }

    @Test
    public void guideCoversTheFirstGridUntilTapped() {
        // The welcome counts as seen but the guide does not, so the grid opens under the guide.
        App.settings().setWelcomeShown(true);
        ActivityController<HomeActivity> controller = App.launch();
        HomeActivity home = controller.get();
        assertTrue(inGuide(home));

        // Recreated mid-guide, the guide shows again
        controller.recreate();
        App.idle();
        home = controller.get();
        assertTrue(inGuide(home));

        View guide = guideView(home);
        // One tap dismisses the guide.
        guide.performClick();
        App.idle();
        // The guide stays in the view tree, hidden as GONE.
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(inGuide(home));

        // A later grid has no guide
        assertFalse(inGuide(App.launch().get()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAWallpaperOpensTheEditorOnItWithItsStyle() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        // Position 9 is wallpaper 9_1 under style 1; position 44 is 9_1 alone
        EditFragment styled = App.openEditor(home, 9);
        // Opening the editor adds exactly one back stack entry.
        assertEquals(1, home.getFragmentManager().getBackStackEntryCount());
        int styledCentre = centre(styled);
        int styledCorner = corner(styled);

        // Back, as the activity's back key does it
        home.getFragmentManager().popBackStackImmediate();
        assertTrue(App.shown(home) instanceof WallpapersFragment);

        EditFragment plain = App.openEditor(home, 44);
        // The same wallpaper without the style differs just above the frame but not in the corner,
        // so the style changes only the middle.
        assertNotEquals(styledCentre, centre(plain));
        assertEquals(styledCorner, corner(plain));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectWallpaperPicksFromTheGridWithoutItsMenu() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        // The menu item starts PickWallpaperActivity for a result.
        App.clickMenu(home, R.id.selectWallpaper);
        Intent pickIntent = startedPick(home);

        Uri picked = pick(pickIntent, 3);
        // Picking position 3 returns the wallpaper URI for 3.
        assertEquals(WallpaperItem.toWallpaperUri(3), picked);
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
        App.idle();
        EditFragment editor = (EditFragment)App.shown(home);
        int first = corner(editor);

        // From the editor: a result that is no wallpaper and a cancelled pick change nothing
        App.clickMenu(home, R.id.selectWallpaper);
        pickIntent = startedPick(home);
        // A URI that is not a wallpaper is ignored even with RESULT_OK, and a cancelled pick with
        // no data is ignored too.
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_CANCELED, null);
        App.idle();
        assertSame(editor, App.shown(home));
        assertEquals(first, corner(editor));

        // A double tap picks again; the editor on screen loads the new wallpaper
        App.doubleTap(editor.getView());
        pickIntent = startedPick(home);
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(pick(pickIntent, 20)));
        App.idle();
        // The editor already shown is reused: still one back stack entry, now drawing the new
        // wallpaper.
        assertSame(editor, App.shown(home));
        assertEquals(1, home.getFragmentManager().getBackStackEntryCount());
        assertNotEquals(first, corner(editor));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripBehindTheActionBarShowsTheContentUnderItBlurred() {
        App.pastGuides();
        HomeActivity home = App.launch().get();
        BlurView strip = home.findViewById(R.id.actionbar_blur);
        TypedValue size = new TypedValue();
        home.getTheme().resolveAttribute(android.R.attr.actionBarSize, size, true);
        // The strip is exactly the theme's action bar height, converted to pixels.
        assertEquals(TypedValue.complexToDimensionPixelSize(size.data, home.getResources().getDisplayMetrics()),
                strip.getHeight());

        EditFragment editor = App.openEditor(home, 0);
        App.drawScreen(home);
        // Once the screen is drawn, no redraw of the strip is pending.
        assertFalse(strip.invalidatePending);
        int first = drawStrip(strip);
        // The strip's middle pixel matches the preview's top-centre pixel at row 2, the content
        // under it.
        assertEquals(drawPreview(editor).getPixel(strip.getWidth() / 2, 2), first);

        // The content redraws with another wallpaper: so does the strip
        home.onImagePicked(WallpaperItem.toWallpaperUri(30));
        App.idle();
        // A new wallpaper in the content marks the strip for redraw.
        assertTrue(strip.invalidatePending);
        int second = drawStrip(strip);
        assertNotEquals(first, second);
        assertEquals(drawPreview(editor).getPixel(strip.getWidth() / 2, 2), second);

        PickWallpaperActivity picker = Robolectric.buildActivity(PickWallpaperActivity.class).setup().get();
        // The picker's strip has the same height as the home screen's.
        assertEquals(strip.getHeight(), picker.findViewById(R.id.actionbar_blur).getHeight());
    }

    private static int drawStrip(BlurView strip) {
        // Samples the strip at its middle.
        return App.drawn(strip).getPixel(strip.getWidth() / 2, strip.getHeight() / 2);
    }

    private static Intent startedPick(HomeActivity home) {
        // The next activity started for a result must be PickWallpaperActivity.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PickWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs the picker on the given intent, picks one grid position, and returns the URI it sends
     * back.
     */
    private static Uri pick(Intent pickIntent, int position) {
        ActivityController<PickWallpaperActivity> picker =
                Robolectric.buildActivity(PickWallpaperActivity.class, pickIntent).setup();
        App.idle();
        PickWallpaperActivity activity = picker.get();
        // The picker offers no selectWallpaper menu item.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.selectWallpaper));
        App.pickWallpaper(activity, position);
        // A pick finishes the picker with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getData();
    }

    /**
     * Reports whether the guide shows, asserting that the drawer is locked closed and the select
     * menu disabled exactly while it does.
     */
    private static boolean inGuide(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        boolean locked = drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        boolean menuEnabled = shadowOf(home).getOptionsMenu().findItem(R.id.selectWallpaper).isEnabled();
        View guide = guideView(home);
        boolean shown = guide != null && guide.getVisibility() == View.VISIBLE;
        assertEquals(shown, locked);
        assertEquals(shown, !menuEnabled);
        return shown;
    }

    // Once inflated, the guide takes the stub's place as the last child of the grid's root
    private static View guideView(HomeActivity home) {
        ViewGroup root = (ViewGroup)App.shown(home).getView();
        View last = root.getChildAt(root.getChildCount() - 1);
        // While the stub is still in place, the guide was never inflated.
        return last instanceof ViewStub ? null : last;
    }

    private static WallpaperPreviewDrawable previewAt(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh item; the idle pass after it lets
        // queued work finish before the drawable is read.
        View item = grid.getAdapter().getView(position, null, grid);
        App.idle();
        return (WallpaperPreviewDrawable)((ImageView)item).getDrawable();
    }

    private static Bitmap draw(WallpaperPreviewDrawable drawable) {
        // Draws into fixed 94 by 154 bounds, the size the pixel points above are chosen for.
        Bitmap bitmap = Bitmap.createBitmap(94, 154, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 94, 154);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int brightness(int color) {
        // Sum of blue, green and red, from 0 to 765; alpha is left out.
        return (color & 0xFF) + ((color >> 8) & 0xFF) + ((color >> 16) & 0xFF);
    }

    static Bitmap drawPreview(EditFragment editor) {
        return App.drawn(editor.getView().findViewById(R.id.preview));
    }

    // The frame covers the middle: these read the wallpaper just off it
    private static int centre(EditFragment editor) {
        Bitmap bitmap = drawPreview(editor);
        // 160 px above the centre, just off the frame.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2 - 160);
    }

    private static int corner(EditFragment editor) {
        // The top-left corner, far from the frame.
        return drawPreview(editor).getPixel(1, 1);
    }
}
