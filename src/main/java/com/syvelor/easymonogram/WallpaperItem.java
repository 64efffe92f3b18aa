package com.syvelor.easymonogram;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import com.syvelor.easymonogram.free.R;

public class WallpaperItem {

    /**
     * Ids are positions in this array, so reordering, inserting or removing entries changes which
     * image any saved id or URI points to; appending at the end keeps existing ids stable. Several
     * entries share one full image and differ only in the overlay, and a style of 0 means no
     * overlay.
     */
    private static final WallpaperItem[] wallpapers = {
            new WallpaperItem(R.drawable.wallpaper_preview_1_1, R.drawable.wallpaper_1_1, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_1_3, R.drawable.wallpaper_1_3, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_1_4, R.drawable.wallpaper_1_4, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_2_1, R.drawable.wallpaper_2_1, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_2_3, R.drawable.wallpaper_2_3, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_2_5, R.drawable.wallpaper_2_5, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_2_7, R.drawable.wallpaper_2_7, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_2_8, R.drawable.wallpaper_2_8, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_2_9, R.drawable.wallpaper_2_9, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_3_1, R.drawable.wallpaper_9_1, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_3_2, R.drawable.wallpaper_9_2, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_3_4, R.drawable.wallpaper_9_4, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_3_5, R.drawable.wallpaper_9_5, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_3_6, R.drawable.wallpaper_9_6, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_3_7, R.drawable.wallpaper_9_7, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_3_8, R.drawable.wallpaper_9_8, R.drawable.wallpaper_style_1),
            new WallpaperItem(R.drawable.wallpaper_preview_5_1, R.drawable.wallpaper_9_1, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_5_2, R.drawable.wallpaper_9_2, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_5_4, R.drawable.wallpaper_9_4, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_5_5, R.drawable.wallpaper_9_5, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_5_6, R.drawable.wallpaper_9_6, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_5_7, R.drawable.wallpaper_9_7, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_5_8, R.drawable.wallpaper_9_8, R.drawable.wallpaper_style_3),
            new WallpaperItem(R.drawable.wallpaper_preview_6_1, R.drawable.wallpaper_9_1, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_6_2, R.drawable.wallpaper_9_2, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_6_4, R.drawable.wallpaper_9_4, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_6_5, R.drawable.wallpaper_9_5, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_6_6, R.drawable.wallpaper_9_6, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_6_7, R.drawable.wallpaper_9_7, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_6_8, R.drawable.wallpaper_9_8, R.drawable.wallpaper_style_4),
            new WallpaperItem(R.drawable.wallpaper_preview_7_1, R.drawable.wallpaper_9_1, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_7_2, R.drawable.wallpaper_9_2, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_7_4, R.drawable.wallpaper_9_4, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_7_5, R.drawable.wallpaper_9_5, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_7_6, R.drawable.wallpaper_9_6, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_7_7, R.drawable.wallpaper_9_7, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_7_8, R.drawable.wallpaper_9_8, R.drawable.wallpaper_style_5),
            new WallpaperItem(R.drawable.wallpaper_preview_8_1, R.drawable.wallpaper_9_1, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_8_2, R.drawable.wallpaper_9_2, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_8_4, R.drawable.wallpaper_9_4, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_8_5, R.drawable.wallpaper_9_5, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_8_6, R.drawable.wallpaper_9_6, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_8_7, R.drawable.wallpaper_9_7, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_8_8, R.drawable.wallpaper_9_8, R.drawable.wallpaper_style_6),
            new WallpaperItem(R.drawable.wallpaper_preview_9_1, R.drawable.wallpaper_9_1, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_9_2, R.drawable.wallpaper_9_2, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_9_4, R.drawable.wallpaper_9_4, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_9_5, R.drawable.wallpaper_9_5, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_9_6, R.drawable.wallpaper_9_6, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_9_7, R.drawable.wallpaper_9_7, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_9_8, R.drawable.wallpaper_9_8, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_12_1, R.drawable.wallpaper_12_1, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_12_3, R.drawable.wallpaper_12_3, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_13_8, R.drawable.wallpaper_13_8, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_13_1, R.drawable.wallpaper_13_1, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_13_2, R.drawable.wallpaper_13_2, 0),
            new WallpaperItem(R.drawable.wallpaper_preview_13_3, R.drawable.wallpaper_13_3, 0)
    };

    /**
     * Small image shown in list rows.
     */
    private int previewRes;
    /**
     * Full-size image decoded as the wallpaper.
     */
    private int wallpaperRes;
    /**
     * Resource id of the image drawn over the full wallpaper, or 0 for none.
     */
    private int styleRes;

    /**
     * Private, so the static table is the only source of entries.
     */
    private WallpaperItem(int previewRes, int wallpaperRes, int styleRes) {
        this.previewRes = previewRes;
        this.wallpaperRes = wallpaperRes;
        this.styleRes = styleRes;
    }

    /**
     * wallpaperId must be from 0 to size() - 1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Bitmap decodeWallpaper(Resources res, int wallpaperId, BitmapFactory.Options options) {
        return decodeWallpaperEntry(res, wallpapers[wallpaperId], options);
    }

    /**
     * Returns null when the URI isn't in wallpaper form; a wallpaper-form URI is decoded by its
     * id, which must lie within the table.
     */
    public static Bitmap decodeWallpaperUri(Resources res, Uri uri,
                                            BitmapFactory.Options options) {
        Bitmap result = null;
        int wallpaperId = parseWallpaperId(uri);
        if (wallpaperId != -1) {
            result = decodeWallpaper(res, wallpaperId, options);
        }
        return result;
    }

    public static Bitmap decodeWallpaperEntry(Resources res, WallpaperItem entry,
                                              BitmapFactory.Options options) {
        Bitmap result = null;
        // options apply only to the full image; the overlay below is decoded with defaults, at its
        // own size.
        Bitmap wallpaper = BitmapFactory.decodeResource(res, entry.wallpaperRes, options);
        // If the full image can't be decoded, the method returns null and skips the overlay.
        if (wallpaper != null) {
            if (entry.styleRes != 0) {
                Bitmap style = BitmapFactory.decodeResource(res, entry.styleRes);
                // Drawing onto the decoded wallpaper needs a mutable bitmap, so for styled entries
                // the options must ask for one, or the Canvas constructor throws
                // IllegalStateException.
                Canvas canvas = new Canvas(wallpaper);
                // The overlay is painted unscaled from the top-left corner, then recycled since
                // only its pixels copied into the wallpaper are kept.
                canvas.drawBitmap(style, 0, 0, null);
                style.recycle();
            }
            result = wallpaper;
        }
        return result;
    }

    /**
     * Same bounds rule as decodeWallpaper.
     */
    public static WallpaperItem get(int wallpaperId) {
        return wallpapers[wallpaperId];
    }

    /**
     * Checks only the URI's form and integer path, not whether the id lies within the table.
     */
    public static boolean isWallpaperUri(Uri uri) {
        return parseWallpaperId(uri) != -1;
    }

    /**
     * Table length; valid ids run from 0 to this minus one.
     */
    public static int size() {
        return wallpapers.length;
    }

    private static int parseWallpaperId(Uri uri) {
        int result = -1;
        if ("resource".equals(uri.getScheme()) && "wallpaper".equals(uri.getHost())) {
            try {
                result = Integer.parseInt(uri.getPath().substring(1));
            } catch (NumberFormatException e) {}
        }
        return result;
    }

    public static Uri toWallpaperUri(int id) {
        return Uri.parse("resource://wallpaper/" + id);
    }

    /**
     * Preview image the wallpaper list draws for this entry.
     */
    public int getPreviewRes() {
        return previewRes;
    }
}
