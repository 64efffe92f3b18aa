/*
 * Forwards the tapped row's position to the wallpapers fragment's onWallpaperSelected; the row id
 * and view are not used.
 */
package com.syvelor.easymonogram;

import android.view.View;
import android.widget.AdapterView;

class WallpapersItemClickListener implements AdapterView.OnItemClickListener {

    final WallpapersFragment fragment;

    WallpapersItemClickListener(WallpapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onWallpaperSelected(position);
    }
}
