/*
 * Lets the user choose a built-in wallpaper on a separate screen and hands it back as an activity
 * result. It hosts a WallpapersFragment created without its options menu and acts as that
 * fragment's HomeCallbacks host. On a pick it returns the image URI with RESULT_OK and finishes,
 * and HomeActivity's onActivityResult receives that under request code 1.
 */
package com.syvelor.easymonogram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvelor.easymonogram.free.R;

public class PickWallpaperActivity extends Activity implements HomeCallbacks {
    private AppSettings preferences;
    
    @Override
    public AppSettings getSettings() {
        return preferences;
    }
    
    @Override
    public void onImagePicked(Uri image) {
        Intent data = new Intent();
        data.setDataAndType(image, "image/jpg");
        setResult(RESULT_OK, data);
        finish();
    }
    
    @Override
    public void setBlurEnabled(boolean blurEnabled) {
        this.invalidateOptionsMenu();
    }
    
    @Override
    public void selectWallpaper() {
        // The grid here is created with newInstance(false), so the menu item that calls this is not
        // offered.
        throw new UnsupportedOperationException("Select custom background is not supported");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.pick_wallpaper);
        
        // Set before the fragment transaction below, so getSettings is not null when the fragment
        // asks for settings.
        preferences = new AppSettings(this);
        
        if (savedInstanceState == null) {
            this.getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, WallpapersFragment.newInstance(false))
                    .commit();
        }
        
        ActionBarBlur.addBlur(this, findViewById(R.id.fragment));
    }
}
