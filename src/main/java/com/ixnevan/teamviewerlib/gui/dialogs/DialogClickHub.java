/*
 * Keeps one process-wide map from TVDialogListenerMetaData keys to lists of DialogListener
 * callbacks and routes dialog button events to them. Callers register with addListener. dispatch
 * finds the first key, in map iteration order, whose matches() accepts the event's metadata, and
 * calls every listener stored for that key. removeById drops all keys belonging to one dialog id.
 * nextId hands out increasing dialog ids. Because the map is keyed by metadata, its equals and
 * hashCode decide which registrations share a list.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

import com.ixnevan.teamviewerlib.Logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DialogClickHub
{
    /**
     * Created lazily by getInstance under the class lock.
     */
    static DialogClickHub instance;
    
    /**
     * Raw map whose keys are TVDialogListenerMetaData and whose values are lists of
     * DialogListener; the synchronized blocks lock on this map object.
     */
    private Map listeners = new HashMap();
    
    /**
     * Pre-incremented by nextId, so the first id handed out is 1, then 2, and so on.
     */
    int idCounter = 0;
    
    public final static synchronized DialogClickHub getInstance()
    {
        if (instance == null)
        {
            instance = new DialogClickHub();
            Logging.logInfo("DialogClickHub", "created");
        }
        
        return instance;
    }
    
    public void removeById( int dialogId )
    {
        // Matching keys are collected first and removed afterwards, because removing from a
        // HashMap while iterating its keySet throws ConcurrentModificationException.
        List removedListenersKeys = new LinkedList();
        
        for ( Object meta : listeners.keySet() )
        {
            TVDialogListenerMetaData metaData = (TVDialogListenerMetaData) meta;
            if ( metaData.getDialogId() == dialogId )
            {
                removedListenersKeys.add( metaData );
            }
        }
        
        for ( Object key : removedListenersKeys )
        {
            listeners.remove( key );
        }
    }
    
    public final void dispatch( TVDialogListenerMetaData metaData, TVDialog dialog )
    {
        TVDialogListenerMetaData key = null;
        
        // key is reset to null after each miss, so it is non-null after the loop only when a break
        // found a match.
        for ( Iterator iter = listeners.keySet().iterator(); iter.hasNext(); )
        {
            key = (TVDialogListenerMetaData) iter.next();
            if ( key.matches( metaData ) )
            {
                break;
            }
            key = null;
        }
        
        if ( key != null )
        {
            List l = null;
            synchronized ( listeners )
            {
                l = (List) listeners.get( key );
            }
            
            if ( l != null )
            {
                // Iterates over a copy, so a callback that adds or removes listeners for this key
                // does not disturb the loop.
                for ( Object callback : new ArrayList( l ) )
                {
                    ((DialogListener)callback).onDialogEvent( dialog );
                }
            }
        }
    }
    
    public final boolean addListener( DialogListener dialogCallback, TVDialogListenerMetaData metaData )
    {
        synchronized ( listeners )
        {
            // Duplicates are detected by identity: passing the same listener object again for an
            // equal key returns false, while a different object of the same class is added.
            List l = (List) listeners.get( metaData );
            if ( l != null )
            {
                boolean alreadyRegistered = false;
                
                for ( DialogListener callback : (List<DialogListener>) l )
                {
                    if ( callback == dialogCallback )
                    {
                        alreadyRegistered = true;
                        break;
                    }
                }
                
                if ( !alreadyRegistered )
                {
                    l.add( dialogCallback );
                }
                else
                {
                    return false;
                }
            }
            else
            {
                // The first listener registered for a key creates that key's list.
                l = new ArrayList();
                l.add( dialogCallback );
                
                listeners.put( metaData, l );
            }
            return true;
        }
    }
    
    public int nextId()
    {
        return ++idCounter;
    }
    
    public final boolean removeListener( DialogListener dialogCallback, TVDialogListenerMetaData metaData )
    {
        synchronized ( listeners )
        {
            TVDialogListenerMetaData key = null;
            
            // key stays null when no stored key equals metaData; the lookup below then normally
            // finds no list and the method returns false.
            for ( Iterator iter = listeners.keySet().iterator(); iter.hasNext(); )
            {
                key = (TVDialogListenerMetaData) iter.next();
                if ( key.equals( metaData ) )
                {
                    break;
                }
                key = null;
            }
            
            List l = (List) listeners.get( key );
            
            if ( l != null )
            {
                boolean alreadyRegistered = false;
                
                for ( DialogListener callback : (List<DialogListener>) l )
                {
                    // Presence is checked by comparing classes, while the removal itself goes
                    // through List.remove, which compares with equals.
                    if ( callback.getClass() == dialogCallback.getClass() )
                    {
                        alreadyRegistered = true;
                        break;
                    }
                }
                
                if ( alreadyRegistered )
                {
                    l.remove( dialogCallback );
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        
        return true;
    }
}
