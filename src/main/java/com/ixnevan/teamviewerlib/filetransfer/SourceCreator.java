/*
 * Parcelable creator that restores a TVFile.Source by reading an int and using it as an index into
 * values().
 */
package com.ixnevan.teamviewerlib.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceCreator implements Parcelable.Creator {
    public TVFile.Source readFromParcel(Parcel in) {
        // A value outside the constant range throws ArrayIndexOutOfBoundsException.
        return TVFile.Source.values()[in.readInt()];
    }

    public TVFile.Source[] newSourceArray(int i) {
        return new TVFile.Source[i];
    }

    SourceCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSourceArray(i);
    }
}
