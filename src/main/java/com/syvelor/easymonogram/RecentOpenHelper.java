package com.syvelor.easymonogram;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the database of recent monograms. Its table recent has the columns RecentDao reads and
 * writes.
 */
public class RecentOpenHelper extends SQLiteOpenHelper {

    public RecentOpenHelper(Context context) {
        super(context, "recent.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, text TEXT, "
                + "background TEXT, badge_color INTEGER, badge_type INTEGER, font_color INTEGER, font_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    /**
     * One saved monogram: its image file, its letters and the four indexes Monogram copies. The
     * image path is stored in the column background, the frame colour and type in badge_color
     * and badge_type, the font colour and type in font_color and font_type.
     */
    public static class Recent implements Parcelable {

        public static final Parcelable.Creator CREATOR = new RecentCreator();

        long id;
        long timestamp;
        String text;
        String imagePath;
        int frameColorIndex;
        int frameTypeIndex;
        int fontColorIndex;
        int fontTypeIndex;

        public Recent() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them.
         */
        public Recent(Parcel in) {
            id = in.readLong();
            timestamp = in.readLong();
            text = in.readString();
            imagePath = in.readString();
            frameColorIndex = in.readInt();
            frameTypeIndex = in.readInt();
            fontColorIndex = in.readInt();
            fontTypeIndex = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(id);
            out.writeLong(timestamp);
            out.writeString(text);
            out.writeString(imagePath);
            out.writeInt(frameColorIndex);
            out.writeInt(frameTypeIndex);
            out.writeInt(fontColorIndex);
            out.writeInt(fontTypeIndex);
        }
    }
}
