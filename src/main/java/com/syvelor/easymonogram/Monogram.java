/*
 * Models one monogram as four indexes plus its letters: a frame, a colour in that frame's palette,
 * a font and a colour in that font's palette. It also draws the letters onto a Canvas. The step
 * methods move one index with wrap-around. The frame-type and colour steppers return the resource
 * id or colour to redraw with, while the font-type steppers return nothing. Each colour stepper
 * looks up the palette of the currently selected frame or font. The same five fields are written
 * to a Parcel in one fixed order and are copied field by field to and from a Recent.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;

import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the chosen frame type and colour, font type and colour, and letters. Instances travel
 * through Parcels and are copied to and from RecentOpenHelper.Recent.
 */
public class Monogram implements Parcelable {
//====================================================================================================
// CONSTANTS
//====================================================================================================

    private static final String M_TEXT_DEFAULT = "";
    
//====================================================================================================
// STATIC METHODS AND HELPERS
//====================================================================================================

    public static boolean isThreeLetters(String t) {
        // Exactly three characters selects the special layout; null gives false.
        return t != null && t.length() == 3;
    }

    public static void drawText(Canvas canvas, int width, int height, String text, TextPaint textPaint) {
        // Null or empty text draws nothing, so callers may pass text that hasn't been set yet.
        if (text == null || text.isEmpty())
            return;

        if (isThreeLetters(text)) {
            drawThreeLetters(canvas, width, height, text, textPaint);
        } else {
            // The integer division happens before the float conversion, so a width of 101 gives
            // 50.
            float x = width / 2;
            // This baseline centres the text vertically, because ascent is negative. With height
            // 100, ascent -30 and descent 10 it gives (100 - 10 + 30) / 2 = 60, so the glyphs span
            // 30 to 70.
            float y = (height - textPaint.descent() - textPaint.ascent()) / 2;

            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, y, textPaint);
        }
    }

    public static void drawThreeLetters(Canvas canvas, int width, int height, String text, TextPaint paint) {
        // drawText filters through isThreeLetters first; a null text here fails on length() with a
        // NullPointerException.
        if (text.length() != 3) {
            throw new IllegalArgumentException("Invalid text length, has to have 3 letters only");
        }
        
        // Save current size
        float textSize = paint.getTextSize();
        
        // Middle letter
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        // The middle letter's full-size width sets where the two side letters sit.
        float textWidth = paint.measureText(text, 1, 2);
        canvas.drawText(text, 1, 2, width / 2, (height - paint.descent() - paint.ascent()) / 2, paint);
        
        // Smaller letters
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(textSize * 0.6f);
        // Both side letters share one baseline computed at 0.6 of the size, so they are centred
        // vertically on their own. With width 300 and a middle letter 80 wide, the first letter
        // ends at 110 and the last begins at 190.
        float y = (height - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, 0, 1, (width - textWidth) / 2, y, paint);
        
        paint.setTextAlign(Paint.Align.LEFT);
        // Only the text size is put back afterwards; the paint keeps LEFT alignment.
        canvas.drawText(text, 2, 3, (width + textWidth) / 2, y, paint);
        
        // Restore size
        paint.setTextSize(textSize);
    }
    
//====================================================================================================
// PARCELABLE CREATOR
//====================================================================================================

    public static final Parcelable.Creator CREATOR = new MonogramCreator();
    
//====================================================================================================
// FIELDS
//====================================================================================================
    
    int frameColorIndex; // Colour index in the frame's palette
    int frameTypeIndex; // Frame index
    
    /**
     * An index into the palette of the font chosen by fontTypeIndex, so its meaning changes with
     * the font.
     */
    int fontColorIndex; // Colour index in the font's palette
    int fontTypeIndex; // Font index
    
    /**
     * Starts empty; drawText draws nothing for empty or null text alike.
     */
    String text = M_TEXT_DEFAULT; // Current letters
    
//====================================================================================================
// CONSTRUCTOR
//====================================================================================================

    public Monogram() {
    }

    /**
     * Reads the five fields in exactly the order writeToParcel writes them; changing one order
     * without the other would shift every value.
     */
    public Monogram(Parcel in) {
        frameColorIndex = in.readInt();
        frameTypeIndex = in.readInt();
        fontColorIndex = in.readInt();
        fontTypeIndex = in.readInt();
        
        text = in.readString();
    }
    
//====================================================================================================
// USAGE
//====================================================================================================
    
    // Bitmap of the current frame
    public Bitmap decodeFrame(Resources res) {
        // getFrameResId returns the drawable resource id of the current frame.
        return BitmapFactory.decodeResource(res, getFrameResId());
    }
    
    public Typeface getTypeface(Context context) {
        // The font index picks the Font entry, which then builds the typeface with the given
        // context.
        Font font = Font.fontAt(fontTypeIndex);
        return font.loadTypeface(context);
    }
    
    /**
     * Uses the current time in the default time zone. Locale.US keeps the digits ASCII whatever
     * the user's locale.
     */
    public String createFileName() {
        final String extension = ".jpeg";
        
        Calendar calendar = Calendar.getInstance();
        
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from zero, hence the +1. The format arguments below run year, day,
        // month, and the digits come out in that order.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        // Empty text gives a name that starts with '_'.
        // Each part has a fixed width, so different dates and times give different names.
        return text + '_' + String.format(Locale.US, "%04d%02d%02d_%02d%02d%02d",
                year, day, month, hour, minute, second) + extension;
    }
    
//====================================================================================================
// AVAILABLE DATA AND NAVIGATION
//====================================================================================================
    
    public void draw(Canvas canvas, int width, int height, TextPaint textPaint) {
        // Uses this monogram's letters; font, colour and size come from the paint the caller
        // prepared.
        Monogram.drawText(canvas, width, height, this.text, textPaint);
    }
    
    public void copyTo(RecentOpenHelper.Recent item) {
        // Copies the same five fields the Parcel carries, so copyFrom can rebuild this monogram
        // from the Recent.
        item.frameColorIndex = frameColorIndex;
        item.frameTypeIndex = frameTypeIndex;
        item.fontColorIndex = fontColorIndex;
        item.fontTypeIndex = fontTypeIndex;
        item.text = text;
    }
    
    public int getFontColor() {
        Font font = Font.fontAt(fontTypeIndex);
        // The colour index is looked up in the current font's palette, so the result depends on
        // fontTypeIndex.
        return font.colorAt(fontColorIndex);
    }
    
    public void copyFrom(RecentOpenHelper.Recent item) {
        frameColorIndex = item.frameColorIndex;
        frameTypeIndex = item.frameTypeIndex;
        fontColorIndex = item.fontColorIndex;
        fontTypeIndex = item.fontTypeIndex;
        text = item.text;
    }
    
    public int getFrameColor() {
        // The frame colour index is looked up in the palette of the frame chosen by
        // frameTypeIndex.
        return Frame.frameAt(frameTypeIndex).colorAt(frameColorIndex);
    }
    
    public int getFrameResId() {
        return Frame.frameAt(frameTypeIndex).getResId();
    }
    
    @Override
    public int describeContents() {
        // Zero, because the parcel holds only ints and a string and no file descriptors.
        return 0;
    }

//====================================================================================================
// NAVIGATION
//====================================================================================================

    public int previousFrameType() {
        // Wraps around; with 4 frames, going back from index 0 gives 3. frameColorIndex is left
        // unchanged.
        if (--frameTypeIndex < 0)
            frameTypeIndex = Frame.frameCount() - 1;
        
        // Returns the new frame's drawable id so the caller can redraw the frame.
        return Frame.frameAt(frameTypeIndex).getResId();
    }
    
    public int nextFrameType() {
        // Wraps around; with 4 frames, going forward from 3 gives 0. The == test needs the index to
        // stay within 0..count-1.
        if (++frameTypeIndex == Frame.frameCount())
            frameTypeIndex = 0;
        
        return Frame.frameAt(frameTypeIndex).getResId();
    }
    
//====================================================================================================

    public int previousFrameColor() {
        Frame frame = Frame.frameAt(frameTypeIndex);
        
        // Wraps to the last entry of the current frame's palette, so the index always stays inside
        // that palette.
        if (--frameColorIndex < 0)
            frameColorIndex = frame.colorCount() - 1;
        
        return frame.colorAt(frameColorIndex);
    }
    
    public int nextFrameColor() {
        Frame frame = Frame.frameAt(frameTypeIndex);
        
        // With a palette of 5, index 4 steps to 5, which equals the count and wraps to 0.
        if (++frameColorIndex == frame.colorCount())
            frameColorIndex = 0;
        
        return frame.colorAt(frameColorIndex);
    }
    
//====================================================================================================
// FONTS AND FONT COLOURS
//====================================================================================================
    
    // A font and its colour are chosen by two separate indexes.
    
    public void nextFontType() {
        // Wraps around like the frame types; fontColorIndex is left unchanged.
        if (++fontTypeIndex == Font.fontCount())
            fontTypeIndex = 0;
    }
    
    public void previousFontType() {
        // From index 0 this wraps to the last font.
        if (--fontTypeIndex < 0)
            fontTypeIndex = Font.fontCount() - 1;
    }
    
//====================================================================================================

    public int nextFontColor() {
        Font font = Font.fontAt(fontTypeIndex);
        
        // Same wrap as the frame colours, but over the current font's palette.
        if (++fontColorIndex == font.colorCount())
            fontColorIndex = 0;
        
        return font.colorAt(fontColorIndex);
    }
    
    public int previousFontColor() {
        Font font = Font.fontAt(fontTypeIndex);
        
        if (--fontColorIndex < 0)
            fontColorIndex = font.colorCount() - 1;
        
        return font.colorAt(fontColorIndex);
    }
    
//====================================================================================================
// PARCELABLE IMPLEMENTATION
//====================================================================================================

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must match the read order in the Parcel constructor: four ints, then the text.
        out.writeInt(frameColorIndex);
        out.writeInt(frameTypeIndex);
        out.writeInt(fontColorIndex);
        out.writeInt(fontTypeIndex);
        
        out.writeString(text);
    }
}
