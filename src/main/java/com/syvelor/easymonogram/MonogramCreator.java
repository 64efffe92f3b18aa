package com.syvelor.easymonogram;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates Monogram instances from a Parcel.
 */
class MonogramCreator implements Parcelable.Creator
{
    @Override
    public Monogram createFromParcel(Parcel from)
    {
        return createMonogram(from);
    }

    @Override
    public Monogram[] newArray(int size)
    {
        return newMonogramArray(size);
    }

    public Monogram createMonogram(Parcel parcel)
    {
        // Reads the fields in the order Monogram writes them.
        return new Monogram(parcel);
    }

    public Monogram[] newMonogramArray(int size)
    {
        return new Monogram[size];
    }
}
