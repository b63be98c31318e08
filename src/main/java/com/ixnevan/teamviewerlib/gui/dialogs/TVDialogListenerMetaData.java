package com.ixnevan.teamviewerlib.gui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the public DialogListener field that handles one button of one dialog. Used as the key of
 * DialogClickHub and stored in the dialog event lists (parcelled across fragment recreation).
 */
public class TVDialogListenerMetaData implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new TVDialogListenerMetaDataCreator();
    
    private final String listenerFieldName;
    
    private final int dialogId;
    
    private final Button button;
    
    public TVDialogListenerMetaData( String listenerFieldName, int dialogId, Button button )
    {
        this.listenerFieldName = listenerFieldName;
        this.dialogId = dialogId;
        this.button = button;
    }
    
    public TVDialogListenerMetaData( Parcel in )
    {
        this.listenerFieldName = in.readString();
        this.dialogId = in.readInt();
        this.button = (Button) in.readParcelable( Button.class.getClassLoader() );
    }
    
    public String getListenerFieldName()
    {
        return listenerFieldName;
    }
    
    public int getDialogId()
    {
        return dialogId;
    }
    
    /**
     * Compares dialog id and button only: the button listeners dispatch with an empty name.
     */
    public boolean matches( Object o )
    {
        if ( !(o instanceof TVDialogListenerMetaData) )
        {
            return false;
        }
        TVDialogListenerMetaData other = (TVDialogListenerMetaData) o;
        return dialogId == other.dialogId && button == other.button;
    }
    
    @Override
    public boolean equals( Object o )
    {
        if ( !matches( o ) )
        {
            return false;
        }
        String otherName = ((TVDialogListenerMetaData) o).listenerFieldName;
        return listenerFieldName == null ? otherName == null : listenerFieldName.equals( otherName );
    }
    
    @Override
    public int hashCode()
    {
        int result = 31 * dialogId + (button == null ? 0 : button.hashCode());
        return 31 * result + (listenerFieldName == null ? 0 : listenerFieldName.hashCode());
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( listenerFieldName );
        dest.writeInt( dialogId );
        dest.writeParcelable( button, flags );
    }
    
    public enum Button implements Parcelable
    {
        Positive, Negative, Neutral;
        
        public static final Parcelable.Creator CREATOR = new ButtonCreator();
        
        @Override
        public int describeContents()
        {
            return 0;
        }
        
        @Override
        public void writeToParcel( Parcel dest, int flags )
        {
            dest.writeInt( ordinal() );
        }
    }
}
