/*
 * Hides the clicked banner view, leaves guide mode on the wallpapers fragment and turns the host's
 * blur off.
 */
package com.syvelor.easymonogram;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {

    final WallpapersFragment fragment;

    HideBannerClickListener(WallpapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);

        fragment.guideMode = false;
        fragment.host.setBlurEnabled(false);
    }
}
