/*
 * Rebuilds TVDialogListenerMetaData.Button values from a parcel; the untyped Creator methods
 * forward to the typed helpers.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

final class ButtonCreator implements Parcelable.Creator
{
    public TVDialogListenerMetaData.Button readFromParcel( Parcel in )
    {
        // The int is used as an index into values(), so a value only round-trips while the enum's
        // constant order stays the same.
        return TVDialogListenerMetaData.Button.values()[in.readInt()];
    }
    
    public TVDialogListenerMetaData.Button[] createArray( int size )
    {
        return new TVDialogListenerMetaData.Button[size];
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
