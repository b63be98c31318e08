/*
 * Parcelable creator that rebuilds a TVFile.FileType from the int at the parcel's read position,
 * used as an index into values().
 */
package com.ixnevan.teamviewerlib.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

final class FileTypeCreator implements Parcelable.Creator {
    public TVFile.FileType readFromParcel(Parcel parcel) {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return TVFile.FileType.values()[parcel.readInt()];
    }

    public TVFile.FileType[] newFileTypeArray(int i) {
        return new TVFile.FileType[i];
    }

    FileTypeCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newFileTypeArray(i);
    }
}
