/*
 * Parcelable creator for TVFile: createFromParcel hands the parcel to TVFile's Parcel constructor,
 * and newArray allocates a typed array of nulls.
 */
package com.ixnevan.teamviewerlib.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

final class TVFileCreator implements Parcelable.Creator {
    public TVFile readFromParcel(Parcel parcel) {
        return new TVFile(parcel);
    }

    public TVFile[] newTVFileArray(int i) {
        return new TVFile[i];
    }

    TVFileCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newTVFileArray(i);
    }
}
