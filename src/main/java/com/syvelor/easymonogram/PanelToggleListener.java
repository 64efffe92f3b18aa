/*
 * Click handler for the guide panel whose effect depends on EditFragment.largeScreen.
 */
package com.syvelor.easymonogram;

import android.view.View;

class PanelToggleListener implements View.OnClickListener {
    final EditFragment fragment;

    PanelToggleListener(EditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // On large screens the view stays visible and replaceGuide handles it. Otherwise the view
        // is hidden, and guide mode and blur are switched off.
        if (fragment.largeScreen) {
            fragment.replaceGuide(view);
            return;
        }
        view.setVisibility(View.GONE);
        fragment.guideMode = false;
        fragment.host.setBlurEnabled(false);
    }

}
