package com.syvelor.easymonogram;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the device's wallpaper service. Robolectric's own shadow of WallpaperManager
 * cannot load on SDK 35 (it names a class of a later SDK). This one keeps a copy of the bitmap set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage.copy(fullImage.getConfig(), false);
        return 1;
    }
}
