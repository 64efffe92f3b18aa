/*
 * Reads and writes saved monograms in the "recent" table of a database it is given and neither
 * opens nor closes. readAll runs queryAll and maps each row through fromCursor. insert,
 * updateTimestamp and deleteById each touch one row by its _id.
 */
package com.syvelor.easymonogram;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;

import java.util.ArrayList;
import java.util.List;

public class RecentDao
{
    /**
     * fromCursor reads by position, so its indices follow this order: 0 _id, 1 timestamp, 2 text,
     * 3 background, and so on up to 7 font_type.
     */
    private static final String[] columns = {"_id", "timestamp", "text", "background", "badge_color", "badge_type",
            "font_color", "font_type"};

    private SQLiteDatabase database;

    public RecentDao(SQLiteDatabase database)
    {
        this.database = database;
    }

    private static Recent fromCursor(Cursor cursor)
    {
        Recent recent = new Recent();
        recent.id = cursor.getLong(0);
        recent.imagePath = cursor.getString(3);
        // The badge columns hold the frame indices: badge_color maps to frameColorIndex and
        // badge_type to frameTypeIndex, the same pairing insert uses.
        recent.frameColorIndex = cursor.getInt(4);
        recent.frameTypeIndex = cursor.getInt(5);
        recent.fontColorIndex = cursor.getInt(6);
        recent.fontTypeIndex = cursor.getInt(7);
        recent.text = cursor.getString(2);
        recent.timestamp = cursor.getLong(1);
        return recent;
    }

    public Cursor queryAll()
    {
        // Rows come newest first, so refreshing a row's timestamp moves it to the top of readAll's
        // result.
        return database.query("recent", columns, null, null, null, null, "timestamp DESC");
    }

    public void deleteById(long id)
    {
        database.delete("recent", "_id=?", new String[] {
                String.valueOf(id)
        });
    }

    public void updateTimestamp(Recent recent)
    {
        ContentValues values = new ContentValues();
        values.put("timestamp", Long.valueOf(recent.timestamp));
        database.update("recent", values, "_id=?", new String[] {
                String.valueOf(recent.id)
        });
    }

    public List<Recent> readAll()
    {
        // An empty table gives an empty list, not null, and the cursor is closed even if mapping
        // throws.
        ArrayList<Recent> list = new ArrayList<Recent>();
        Cursor cursor = queryAll();
        try
            {
                if (cursor.moveToFirst())
                    {
                        do
                            {
                                Recent recent = fromCursor(cursor);
                                list.add(recent);
                            } while (cursor.moveToNext());
                    }
            } finally
            {
                cursor.close();
            }
        return list;
    }

    public void insert(Recent recent)
    {
        ContentValues values = new ContentValues();
        values.put("background", recent.imagePath);
        values.put("badge_color", Integer.valueOf(recent.frameColorIndex));
        values.put("badge_type", Integer.valueOf(recent.frameTypeIndex));
        values.put("font_color", Integer.valueOf(recent.fontColorIndex));
        values.put("font_type", Integer.valueOf(recent.fontTypeIndex));
        values.put("text", recent.text);
        values.put("timestamp", Long.valueOf(recent.timestamp));
        // insertOrThrow throws on failure instead of returning -1, so on success the new row id is
        // written back into the object for later update or delete calls.
        recent.id = database.insertOrThrow("recent", null, values);
    }
}
