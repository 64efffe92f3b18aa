/*
 * Saves a finished monogram as a recent entry: the constructor fills a Recent from the monogram
 * with its image path and the current time, and doInBackground writes the JPEG, then inserts the
 * row and trims the table inside one transaction.
 */
package com.syvelor.easymonogram;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;

import java.io.File;
import java.util.List;

public class SaveMonogramTask extends AsyncTask<Void, Void, Void> {

    SQLiteOpenHelper dbHelper;
    Bitmap bitmap;
    Recent recent = new Recent();

    public SaveMonogramTask(SQLiteOpenHelper dbHelper, File imageFile, Bitmap bitmap,
                            Monogram monogram, String defaultText) {
        this.dbHelper = dbHelper;
        this.bitmap = bitmap;
        monogram.copyTo(recent);
        
        // Null or empty text falls back to defaultText, so an entry saved without text still
        // carries a label.
        if (recent.text == null || recent.text.length() == 0) {
            recent.text = defaultText;
        }

        recent.imagePath = imageFile.getAbsolutePath();
        recent.timestamp = System.currentTimeMillis();
    }

    private static void trimOldRecents(RecentDao recentDao) {
        List<Recent> recents = recentDao.readAll();
        int size = recents.size();
        // Keeps the first 15 rows in readAll order and, for each later one, deletes its image file
        // and its row; with 18 rows, indices 15, 16 and 17 go.
        for (int i = 15; i < size; i++) {
            Recent oldRecent = recents.get(i);
            new File(oldRecent.imagePath).delete();
            recentDao.deleteById(oldRecent.id);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        ImageFiles.saveJpeg(new File(recent.imagePath), bitmap);
        // save item in db
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Holding a reference keeps the database open for the whole save, and the transaction
        // makes the insert and the trim land together or not at all.
        db.acquireReference();
        try {
            db.beginTransaction();
            try {
                RecentDao recentDao = new RecentDao(db);
                recentDao.insert(recent);
                
                // trim old recents from db
                trimOldRecents(recentDao);

                // Reached only if insert and trim didn't throw; otherwise endTransaction rolls
                // both back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.releaseReference();
        }
        return null;
    }
}
