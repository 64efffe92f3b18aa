/*
 * Click handler that hides the clicked view, takes the EditFragment out of guide mode and turns
 * off blur on its host.
 */
package com.syvelor.easymonogram;

import android.view.View;

class PanelHideListener implements View.OnClickListener {
    final EditFragment fragment;

    PanelHideListener(EditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        fragment.guideMode = false;
        fragment.host.setBlurEnabled(false);
    }

}
