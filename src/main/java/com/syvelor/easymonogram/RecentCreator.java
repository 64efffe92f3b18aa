package com.syvelor.easymonogram;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;

/**
 * Creates Recent instances from a Parcel.
 */
class RecentCreator implements Parcelable.Creator
{
    @Override
    public Recent createFromParcel(Parcel from)
    {
        return createRecent(from);
    }

    @Override
    public Recent[] newArray(int size)
    {
        return newRecentArray(size);
    }

    public Recent createRecent(Parcel parcel)
    {
        // Reads the fields in the order Recent writes them.
        return new Recent(parcel);
    }

    public Recent[] newRecentArray(int size)
    {
        return new Recent[size];
    }
}
