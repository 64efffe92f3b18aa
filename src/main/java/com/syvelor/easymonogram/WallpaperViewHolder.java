/*
 * Caches the list row's image view, found once by id, so rebinding a recycled row skips the
 * lookup.
 */
package com.syvelor.easymonogram;

import android.view.View;
import android.widget.ImageView;

import com.syvelor.easymonogram.free.R;

class WallpaperViewHolder {

    ImageView image;

    public WallpaperViewHolder(View view) {
        this.image = (ImageView) view.findViewById(R.id.image);
    }
}
