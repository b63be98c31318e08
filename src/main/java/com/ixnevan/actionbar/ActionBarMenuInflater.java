/*
 * Wraps the platform MenuInflater and, before delegating, parses the same menu XML itself to sort
 * items by their showAsAction attribute. Items shown as actions go into the helper's
 * actionItemIds, with a parallel with-text flag in itemTitleFlags; every other item that has an id
 * goes into overflowItemIds. ActionBarHelper reads these collections right after inflation while
 * it builds the bar.
 */
package com.ixnevan.actionbar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnevan.teamviewerlib.Logging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ActionBarMenuInflater extends MenuInflater
{
    final ActionBarHelper helper;
    MenuInflater wrappedInflater;
    
    public ActionBarMenuInflater(ActionBarHelper helper, Context context, MenuInflater inflater)
    {
        super(context);
        this.helper = helper;
        this.wrappedInflater = inflater;
    }
    
    
    /**
     * The collections are replaced rather than cleared, so they describe only the latest menu.
     */
    private void loadActionBarMetadata(int menuRes)
    {

        // Initialize lists before loading metadata
    	helper.overflowItemIds = new HashSet();
    	helper.actionItemIds = new HashSet();
    	helper.itemTitleFlags = new ArrayList();

        XmlResourceParser parser = null;
        try
        {
        	// A missing resource throws Resources.NotFoundException, which is not caught here or
        	// in inflate; ActionBarActivity.onCreateOptionsMenu logs it.
        	parser = helper.activity.getResources().getXml(menuRes);

            if (menuRes != -1)
            {
            	helper.menuId = menuRes;
            }

            boolean eof = false;
            // Each loop pass handles the current event and then advances with parser.next, until
            // END_DOCUMENT.
            int eventType = parser.getEventType();
            while (!eof)
            {
                switch (eventType)
                {
                case XmlPullParser.END_DOCUMENT:
                    {
                        eof = true;
                    }
                    break;

                case XmlPullParser.START_TAG:
                    {
                        String tagName = parser.getName();

                        // get the MenuItem attributes from the menu XML
                        if (tagName.equals("item"))
                        {
                            String namespace = "http://schemas.android.com/apk/res/android";
                            // An item without an android:id resource yields 0 and lands in neither
                            // set.
                            int id = parser.getAttributeResourceValue(namespace, "id", 0);

                            if (id != 0)
                            {
                                // An absent attribute gives -1, which goes to overflow. Example:
                                // ifRoom|withText parses to 5 and always|withText to 6, both shown
                                // with their text; never (0) goes to overflow.
                                int showAsAction = parser.getAttributeIntValue(namespace, "showAsAction", -1);

                                
                                // handle the showAsAction state
                                if (showAsAction > 0
                                    && (showAsAction & (MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_IF_ROOM)) != 0)
                                {
                                    if ((showAsAction & MenuItem.SHOW_AS_ACTION_WITH_TEXT) != 0)
                                    {
                                    	helper.itemTitleFlags.add(Boolean.valueOf(true));
                                    }                                
                                    else
                                    {
                                    	helper.itemTitleFlags.add(Boolean.valueOf(false));
                                    }

                                    // Sets keep one entry per id, but a flag is appended for every
                                    // XML item, so duplicate ids leave the flag list longer than
                                    // the set.
                                    helper.actionItemIds.add(id);
                                } 
                                else
                                {
                                	helper.overflowItemIds.add(id);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            // After a parse error, the collections keep whatever was read before it.
            Logging.logError(helper.tag, "loadActionBarMetadata(): XmlPullParserException");
        } 
        catch (IOException e)
        {
            Logging.logError(helper.tag, "loadActionBarMetadata(): IOException");
        }
        finally
        {
            if (parser != null)
            {
                // Closed in finally, so the parser is released after both success and failure.
                parser.close();
            }
        }
    }


    @Override
    public void inflate(int menuRes, Menu menu)
    {
        try
        {

            loadActionBarMetadata(menuRes);
            // Unconditional, unlike the guarded write in loadActionBarMetadata.
            helper.menuId = menuRes;
            if (helper.menuId != -1)
            {
                // Pass through to the wrapped inflater.
            	wrappedInflater.inflate(menuRes, menu);
            }
            else
            {
            	Logging.logWarning(helper.tag, "inflate(): m_MenuId is -1");
            }
        }
        catch (InflateException ex)
        {
        	Logging.logInfo(helper.tag, "inflate(): error inflating menu");
        }
    }
}
