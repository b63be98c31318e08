package com.ixnevan.teamviewerlib.gui;

import android.graphics.Bitmap;

import com.ixnevan.teamviewerlib.connection.ConnectionStatus;

/**
* Interface for different Views that are used to show information to the user.
*/
public interface ViewListener 
{	
	//Sets data to the Listener
	public void setData(ConnectionStatus data);
		
	//Sets visible
	public void setVisible(boolean visible);

	//Is ready-method
	public boolean isReady();
	
	//Refresh method
	public void refresh();
	
	//Release its ressources
	public void release();

	public void reset();
	
	public void setImage(Bitmap image, boolean bUpdateView);
}
