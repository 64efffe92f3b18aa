/*
 * Renders the monogram in the background and installs it as the system wallpaper through
 * WallpaperManager, then on the main thread shows a toast only when that failed.
 */
package com.syvelor.easymonogram;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvelor.easymonogram.free.R;

import java.io.IOException;

class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {

    final EditFragment fragment;

    SetWallpaperTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean applyWallpaper(Void... params) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(fragment.appContext);
        try {
            Bitmap bitmap = fragment.renderMonogram();
            // FALSE covers two cases: no bitmap was rendered, or setBitmap threw IOException.
            if (bitmap != null) {
                wallpaperManager.setBitmap(bitmap);
                // Recycled after setBitmap returns, so the bitmap can't be drawn again.
                bitmap.recycle();
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } catch (IOException e) {
            return Boolean.FALSE;
        }
    }

    protected void reportResult(Boolean result) {
        if (result == Boolean.FALSE) {
            Toast.makeText(fragment.appContext, R.string.message_set_wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return applyWallpaper(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        reportResult(result);
    }
}
