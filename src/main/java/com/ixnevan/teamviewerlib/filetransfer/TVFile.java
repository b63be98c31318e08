package com.ixnevan.teamviewerlib.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a directory listing: a file, directory or drive, on the local or the remote side.
 * Parcelled as name, path, type, source and the WIN32 file attributes.
 */
public class TVFile implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TVFileCreator();

    private final String name;
    private final String path;
    private final FileType type;
    private final Source source;
    private final int attributes;

    public TVFile(String name, String path, FileType type, Source source, int attributes) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.source = source;
        this.attributes = attributes;
    }

    public TVFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        type = (FileType) in.readParcelable(FileType.class.getClassLoader());
        source = (Source) in.readParcelable(Source.class.getClassLoader());
        attributes = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public FileType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(source, flags);
        dest.writeInt(attributes);
    }

    public enum FileType implements Parcelable {
        File,
        Directory,
        Drive;

        public static final Parcelable.Creator CREATOR = new FileTypeCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    public enum Source implements Parcelable {
        Local,
        Remote;

        public static final Parcelable.Creator CREATOR = new SourceCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }
}
