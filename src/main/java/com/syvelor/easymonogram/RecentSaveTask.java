/*
 * Background task that stamps a recent entry with the current time, writes it through RecentDao,
 * then sends a local invalidation broadcast. doInBackground runs saveRecent off the main thread,
 * and onPostExecute runs notifyRecentChanged on the main thread after the save returns.
 */
package com.syvelor.easymonogram;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

class RecentSaveTask extends AsyncTask<Void, Void, Void> {
    private final SQLiteOpenHelper helper;
    private final RecentOpenHelper.Recent recent;
    final EditFragment fragment;

        protected Void saveRecent(Void... params) {
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            // The extra reference is released in finally, so it is paired even when the update
            // throws.
            sqLiteDatabase.acquireReference();
        try {
            RecentDao recentDao = new RecentDao(sqLiteDatabase);
            // The timestamp is set on the passed-in Recent object itself before the write, so that
            // object also holds the new value.
            recent.timestamp = System.currentTimeMillis();
            recentDao.updateTimestamp(recent);
        }
        finally {
            sqLiteDatabase.releaseReference();
        }
        return null;
    }

        protected void notifyRecentChanged(Void result) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(fragment.appContext);
            // Only receivers registered for this action through LocalBroadcastManager get it,
            // within this process.
            Intent intent = new Intent("action.recent.invalidate");
            localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected Void doInBackground(Void... parameters) {
        return saveRecent(parameters);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyRecentChanged(result);
    }

    RecentSaveTask(EditFragment fragment, SQLiteOpenHelper sqLiteOpenHelper, RecentOpenHelper.Recent recent) {
        super();
        this.fragment = fragment;
        this.helper = sqLiteOpenHelper;
        this.recent = recent;
    }

}
