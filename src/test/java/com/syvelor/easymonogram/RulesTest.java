/*
 * Checks under Robolectric the app's small rules at their edges: relative ages, wrap-around of
 * monogram style steps, three-letter layout, the cap on stored recents, wallpaper URIs, crop-view
 * drawing and panning, and a recent's parcel round trip. Expected values are derived from the same
 * inputs where the platform decides them, such as measured text width or calendar fields in the
 * default locale. That keeps the checks independent of font metrics and month names.
 */
package com.syvelor.easymonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        // Runs before every test, as the other test classes in this package also do.
        App.runTasksInOrder();
    }

    @Test
    public void ageIsShownInTheLargestUnitThatFits() {
        RelativeTimeFormatter formatter = RelativeTimeFormatter.getInstance(App.context());
        long now = System.currentTimeMillis();
        // Unit lengths in milliseconds, so each expected age below is a plain multiple of one
        // unit.
        long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
        // No elapsed time still reads as 1 s, so the smallest age shown is one second.
        assertEquals("1 s ago", formatter.format(now));
        assertEquals("59 s ago", formatter.format(now - 59 * second));
        // Sixty seconds moves up to minutes: 59 s is the last age shown in seconds.
        assertEquals("1 min ago", formatter.format(now - minute));
        assertEquals("1 h ago", formatter.format(now - hour));
        assertEquals("1 d ago", formatter.format(now - day));
        // Twenty-seven days is the last age shown as days; from 28 days on, a date is shown
        // instead.
        assertEquals("27 d ago", formatter.format(now - 27 * day));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now - 28 * day);
        // The expected month name comes from Calendar in the default locale, the same source the
        // formatter's output is compared against.
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        assertEquals(calendar.get(Calendar.DAY_OF_MONTH) + " " + month, formatter.format(now - 28 * day));
        // A time 365 days back shows the year after the day and month; at 28 days the year is left
        // out.
        calendar.setTimeInMillis(now - 365 * day);
        month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        assertEquals(calendar.get(Calendar.DAY_OF_MONTH) + " " + month + " " + calendar.get(Calendar.YEAR),
                formatter.format(now - 365 * day));
    }

    @Test
    public void everyStepWrapsAtBothEnds() {
        Monogram monogram = new Monogram();
        // A new monogram starts every index at 0, so stepping back wraps to the last colour of
        // frame 0, since frameTypeIndex is still 0.
        monogram.previousFrameColor();
        assertEquals(Frame.frameAt(0).colorCount() - 1, monogram.frameColorIndex);
        monogram.nextFrameColor();
        assertEquals(0, monogram.frameColorIndex);

        monogram.frameTypeIndex = Frame.frameCount() - 1;
        // From the last frame type, next wraps to 0 and returns the resource id of frame 0, not
        // the index.
        assertEquals(Frame.frameAt(0).getResId(), monogram.nextFrameType());
        assertEquals(0, monogram.frameTypeIndex);

        monogram.previousFontType();
        assertEquals(Font.fontCount() - 1, monogram.fontTypeIndex);
        monogram.nextFontType();
        assertEquals(0, monogram.fontTypeIndex);

        monogram.fontColorIndex = Font.fontAt(0).colorCount() - 1;
        // Next from the last colour of font 0 returns the colour value at index 0, not the index.
        assertEquals(Font.fontAt(0).colorAt(0), monogram.nextFontColor());
    }

    @Test
    public void threeLettersDrawTheMiddleOneLargeBetweenSmallerOnes() {
        List<float[]> drawn = new ArrayList<>();
        // Records each drawText call instead of drawing: letter as a float, x, text size and the
        // align ordinal.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                drawn.add(new float[] {text.charAt(start), x, paint.getTextSize(), paint.getTextAlign().ordinal()});
            }
        };
        TextPaint paint = new TextPaint();
        paint.setTextSize(100);
        // Draws "ABC" in a 300 by 300 area with a 100 px paint.
        Monogram.drawText(canvas, 300, 300, "ABC", paint);

        // Measured on a copy, so measuring leaves the paint under test untouched.
        float middleWidth = new TextPaint(paint).measureText("B");
        assertEquals(3, drawn.size());
        // The middle letter is drawn first, centred at x 150 at the full size 100.
        assertDrawn(drawn.get(0), 'B', 150, 100, Paint.Align.CENTER);
        // The outer letters are drawn at 60, 60 percent of the size, and aligned to touch B's
        // edges: for a B 60 wide, A ends at x 120 and C starts at x 180.
        assertDrawn(drawn.get(1), 'A', (300 - middleWidth) / 2, 60, Paint.Align.RIGHT);
        assertDrawn(drawn.get(2), 'C', (300 + middleWidth) / 2, 60, Paint.Align.LEFT);
        // The paint given to drawText has its text size back at 100 afterwards.
        assertEquals(100, paint.getTextSize(), 0);
    }

    @Test
    public void onlyTheFifteenNewestRecentsStay() {
        List<File> images = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            // Seventeen recents are saved in order R0 to R16; the third argument falls as i grows.
            RecentsTest.saveRecent("R" + i, 0, (17 - i) * 1000);
            // Each recent's image is expected in the files directory as its text plus ".jpeg".
            images.add(new File(App.context().getFilesDir(), "R" + i + ".jpeg"));
        }
        List<Recent> recents = RecentsTest.readRecents();
        // Only 15 stay: R16 comes first and R2 last, so the first two saved, R0 and R1, are
        // dropped.
        assertEquals(15, recents.size());
        assertEquals("R16", recents.get(0).text);
        assertEquals("R2", recents.get(14).text);
        // Dropping a recent also deletes its image file, while kept ones keep theirs.
        assertFalse(images.get(0).exists());
        assertFalse(images.get(1).exists());
        assertTrue(images.get(2).exists());
    }

    @Test
    public void onlyResourceWallpaperUrisWithANumberAreWallpapers() {
        Uri uri = WallpaperItem.toWallpaperUri(12);
        assertTrue(WallpaperItem.isWallpaperUri(uri));
        // The URI's last path segment parses back to 12 and selects the same wallpaper.
        assertEquals(WallpaperItem.get(12).getPreviewRes(), WallpaperItem.get(Integer.parseInt(uri.getLastPathSegment())).getPreviewRes());
        assertFalse(WallpaperItem.isWallpaperUri(Uri.parse("content://wallpaper/12")));
        assertFalse(WallpaperItem.isWallpaperUri(Uri.parse("resource://image/12")));
        assertFalse(WallpaperItem.isWallpaperUri(Uri.parse("resource://wallpaper/first")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropViewShowsTheBandAndPansWithinTheImage() {
        CropImageView view = new CropImageView(App.context());
        view.layout(0, 0, 100, 100);
        // A 150 by 60 image, red with its right 50 px, x 100 to 150, blue.
        Bitmap image = Bitmap.createBitmap(150, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(100, 0, 150, 60, blue);
        // The band is 40 px tall in a 100 px view, so it runs from (100 - 40) / 2 = 30 to 70.
        view.setImageBitmap(image, 40);
        // The band runs from 30 to 70; the image below it is shaded
        Bitmap drawn = App.drawn(view);
        assertEquals(Color.RED, drawn.getPixel(50, 35));
        assertNotEquals(Color.RED, drawn.getPixel(50, 75));

        // Dragging left by 80 pans the image as far as its right edge
        long now = SystemClock.uptimeMillis();
        // Touch down at x 90, move to x 10, up: an 80 px drag to the left.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 90, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 50, 0));
        drawn = App.drawn(view);
        assertEquals(Color.RED, drawn.getPixel(40, 50));
        assertEquals(Color.BLUE, drawn.getPixel(60, 50));
        // Had the image moved the full 80 px, x 99 would lie past its right edge; blue there shows
        // the pan stopped at the edge.
        assertEquals(Color.BLUE, drawn.getPixel(99, 50));
    }

    @Test
    public void recentComesBackFromAParcelWhole() {
        Recent recent = new Recent();
        recent.id = 7;
        recent.timestamp = 123456789L;
        recent.text = "ABC";
        recent.imagePath = "/files/recent/ABC.jpeg";
        recent.frameColorIndex = 1;
        recent.frameTypeIndex = 2;
        recent.fontColorIndex = 3;
        recent.fontTypeIndex = 4;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(recent, 0);
        // The read has to start from position 0, where the write began.
        parcel.setDataPosition(0);
        Recent back = parcel.readParcelable(Recent.class.getClassLoader());

        Monogram fromRecent = new Monogram();
        // copyFrom takes the text and the four style indices; id, timestamp and path are checked
        // on the parcelled recent itself.
        fromRecent.copyFrom(back);
        assertEquals(7, back.id);
        assertEquals(123456789L, back.timestamp);
        assertEquals("/files/recent/ABC.jpeg", back.imagePath);
        assertEquals("ABC", fromRecent.text);
        assertEquals(1, fromRecent.frameColorIndex);
        assertEquals(2, fromRecent.frameTypeIndex);
        assertEquals(3, fromRecent.fontColorIndex);
        assertEquals(4, fromRecent.fontTypeIndex);
    }

    /**
     * Compares one recorded drawText call; x and size get a 0.01 tolerance because they are
     * computed floats.
     */
    private static void assertDrawn(float[] call, char letter, float x, float size, Paint.Align align) {
        assertEquals(letter, (char)call[0]);
        assertEquals(x, call[1], 0.01);
        assertEquals(size, call[2], 0.01);
        assertEquals(align.ordinal(), (int)call[3]);
    }
}
