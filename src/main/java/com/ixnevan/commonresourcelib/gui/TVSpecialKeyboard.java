/*
 * A KeyboardView that loads its key layout from an XML resource and sends key events to a
 * KeyboardListener, whose input handler can be swapped later through
 * setKeyboard(KeyboardInputHandler).
 */
package com.ixnevan.commonresourcelib.gui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ixnevan.commonresourcelib.XmlResources;
import com.ixnevan.commonresourcelib.gui.keyboard.KeyboardListener;
import com.ixnevan.teamviewerlib.keyboard.KeyboardInputHandler;

public class TVSpecialKeyboard extends KeyboardView {
	
	public TVSpecialKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        //set this before listener is initialized
        setKeyboard(new Keyboard(context, XmlResources.keyboard1));
        
		keyboardActionListener = new KeyboardListener();
		setOnKeyboardActionListener(keyboardActionListener);
	}
	
	/**
	 * Despite the name, this overload leaves the key layout alone and only changes where the
	 * listener forwards input.
	 */
	public void setKeyboard(KeyboardInputHandler listener)
	{
		keyboardActionListener.setHandler(listener);
	}
	
	final KeyboardListener keyboardActionListener;
}
