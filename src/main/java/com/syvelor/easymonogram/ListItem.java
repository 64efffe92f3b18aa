/*
 * Models one row of the home list: either a header, hint or action row shown by a string resource
 * id, or a recent monogram shown with its relative age. The type constants run from 0 to 6 and
 * double as adapter view types.
 */
package com.syvelor.easymonogram;

import android.content.Context;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;

public class ListItem
{
    public static final int TYPE_ACTION_BUY_FULL_VERSION = 6;
    public static final int TYPE_ACTION_CONTACT = 4;
    public static final int TYPE_ACTION_MORE_APPS = 5;
    public static final int TYPE_ACTION_RATE = 3;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_HINT = 2;
    public static final int TYPE_RECENT = 0;

    String cachedText;
    int resId;
    Recent recent;
    int type;

    public ListItem(int resId, int type)
    {
        this.resId = resId;
        this.type = type;
    }

    public ListItem(Recent recent)
    {
        this.type = TYPE_RECENT;
        this.recent = recent;
    }

    /**
     * Valid only for recent rows. The text is formatted once and kept, so the shown age stays
     * fixed for the life of this item.
     */
    public String getDisplayText(Context context)
    {
        if (cachedText == null)
            cachedText = RelativeTimeFormatter.getInstance(context).format(recent.timestamp);
        return cachedText;
    }
}
