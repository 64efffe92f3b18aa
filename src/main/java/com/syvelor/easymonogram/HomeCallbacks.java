/*
 * Lists what the home screen host provides: settings access, blur toggling, picked images and
 * wallpaper selection.
 */
package com.syvelor.easymonogram;

import android.net.Uri;

public interface HomeCallbacks
{
    public AppSettings getSettings();

    public void setBlurEnabled(boolean enabled);

    public void onImagePicked(Uri uri);

    public void selectWallpaper();
}
