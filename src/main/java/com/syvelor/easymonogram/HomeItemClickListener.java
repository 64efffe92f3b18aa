/*
 * Forwards a list item tap to HomeActivity.selectDrawerItem with the tapped position; the row view
 * and id are ignored.
 */
package com.syvelor.easymonogram;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        activity.selectDrawerItem(i);
    }

    HomeItemClickListener(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }
}
