/*
 * Parcelable creator for TVDialogListenerMetaData: reading goes through the metadata's Parcel
 * constructor, and the untyped createFromParcel and newArray forward to the typed helpers.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

final class TVDialogListenerMetaDataCreator implements Parcelable.Creator
{
    public TVDialogListenerMetaData readFromParcel( Parcel in )
    {
        return new TVDialogListenerMetaData( in );
    }
    
    public TVDialogListenerMetaData[] createArray( int size )
    {
        // The array's slots start as null; the caller fills them.
        return new TVDialogListenerMetaData[size];
    }
    
    @Override
    public Object createFromParcel( Parcel s )
    {
        return this.readFromParcel( s );
    }
    
    @Override
    public Object[] newArray( int size )
    {
        return this.createArray( size );
    }
}
