package com.syvelor.easymonogram;

import android.app.Application;

/**
 * Holds the one database helper of the app, shared by the editor, its tasks and the recents
 * loader.
 */
public class MonogramApplication extends Application {

    private RecentOpenHelper recentOpenHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        recentOpenHelper = new RecentOpenHelper(this);
    }

    public RecentOpenHelper getRecentOpenHelper() {
        return recentOpenHelper;
    }
}
