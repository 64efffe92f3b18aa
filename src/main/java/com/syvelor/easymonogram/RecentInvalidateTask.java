/*
 * Runs the inherited save of a monogram and its recent entry in the background, then on the main
 * thread sends the local broadcast action.recent.invalidate through the fragment's application
 * context. Because onPostExecute runs only after doInBackground returns, the broadcast follows the
 * finished database transaction.
 */
package com.syvelor.easymonogram;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

class RecentInvalidateTask extends SaveMonogramTask {

    final EditFragment fragment;

    RecentInvalidateTask(EditFragment fragment, SQLiteOpenHelper dbHelper, File imageFile,
                         Bitmap bitmap, Monogram monogram, String defaultText) {
        super(dbHelper, imageFile, bitmap, monogram, defaultText);
        this.fragment = fragment;
    }

    /**
     * The result is always null for this task and isn't read; only the broadcast matters.
     */
    protected void sendInvalidateBroadcast(Void result) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(fragment.appContext);
        Intent intent = new Intent("action.recent.invalidate");
        manager.sendBroadcast(intent);
    }

    @Override
    protected void onPostExecute(Void result) {
        sendInvalidateBroadcast(result);
    }
}
