/*
 * Broadcast receiver that restarts loader 0 of the HomeActivity for any intent, with no arguments
 * and the activity as callbacks, so its data is loaded again.
 */
package com.syvelor.easymonogram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RestartLoaderReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.getLoaderManager().restartLoader(0, null, activity);
    }

    RestartLoaderReceiver(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

}
