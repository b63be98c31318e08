/*
 * Keeps one shared registry of listeners per event type and calls them synchronously on the
 * dispatching thread. A second map queues event properties sent through dispatchOrQueue while a
 * type has no listener, and register replays that queue to the listener being added. The monitor
 * of the listeners map guards both maps. Each delivery loop iterates a copy taken under that lock,
 * so callbacks run with the lock released and may register or unregister. After destroy,
 * getInstance builds a fresh, empty hub.
 */
package com.ixnevan.teamviewerlib.event;

import com.ixnevan.teamviewerlib.Logging;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventHub
{
    static EventHub instance;
    /**
     * Each EventType maps to its listeners in registration order; unregister leaves emptied lists
     * in place.
     */
    private final Map listeners = new EnumMap(EventType.class);
    // event properties queued while no listener was registered for the event type
    private final Map pendingEvents = new EnumMap(EventType.class);

    static
    {
        instance = null;
    }

    private EventHub()
    {
    }

    /**
     * Synchronized so concurrent first calls build only one hub.
     */
    public static final synchronized EventHub getInstance()
    {
        if (instance == null)
        {
            instance = new EventHub();
            Logging.logInfo("EventHub", "created");
        }
        return instance;
    }

    /**
     * Clears both maps under their lock before dropping the instance, so queued events and
     * registrations do not carry over.
     */
    public static void destroy()
    {
        if (instance != null)
        {
            synchronized (instance.listeners)
            {
                instance.listeners.clear();
                instance.pendingEvents.clear();
            }
        }
        instance = null;
        Logging.logInfo("EventHub", "destroyed");
    }

    public final void dispatch(EventType paramEventType)
    {
        // Uses the shared DEFAULT properties and, like dispatchWithProperties, drops the event
        // when no listener is registered.
        dispatchWithProperties(paramEventType, EventProperties.DEFAULT);
    }

    public final void dispatchWithProperties(EventType paramEventType, EventProperties paramEventProperties)
    {
        ArrayList localArrayList;
        // Copying under the lock lets a listener register or unregister during onEvent without a
        // ConcurrentModificationException; such changes apply from the next dispatch.
        synchronized (this.listeners)
        {
            List localList = (List)this.listeners.get(paramEventType);
            if (localList != null)
                localArrayList = (ArrayList)((ArrayList)localList).clone();
            else
                localArrayList = null;
        }
        if (localArrayList != null)
        {
            Iterator localIterator = localArrayList.iterator();
            while (localIterator.hasNext())
            {
                EventListener localEventListener = (EventListener)localIterator.next();
                localEventListener.onEvent(paramEventType, paramEventProperties);
            }
        }
    }

    /**
     * Removes the listener from every type's list and returns true if it was in at least one.
     */
    public final boolean unregister(EventListener paramEventListener)
    {
        boolean bool = false;
        synchronized (this.listeners)
        {
            Iterator localIterator = this.listeners.values().iterator();
            while (localIterator.hasNext())
            {
                List localList = (List)localIterator.next();
                if (localList == null)
                    continue;
                Iterator localIterator2 = localList.iterator();
                while (localIterator2.hasNext())
                {
                    if ((EventListener)localIterator2.next() != paramEventListener)
                        continue;
                    localList.remove(paramEventListener);
                    bool = true;
                    // Leaving the inner loop right after the removal avoids advancing an iterator
                    // over the list it just changed.
                    break;
                }
            }
        }
        return bool;
    }

    /**
     * Returns false if this exact object is already registered for the type; in both cases it then
     * drains that type's queue and replays it to this listener only.
     */
    public final boolean register(EventListener paramEventListener, EventType paramEventType)
    {
        boolean bool = true;
        ArrayList localArrayList;
        synchronized (this.listeners)
        {
            List localList = (List)this.listeners.get(paramEventType);
            if (localList != null)
            {
                boolean found = false;
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext())
                {
                    if ((EventListener)localIterator.next() != paramEventListener)
                        continue;
                    found = true;
                    break;
                }
                if (!(found))
                    localList.add(paramEventListener);
                else
                    bool = false;
            }
            else
            {
                localList = new ArrayList(4);
                localList.add(paramEventListener);
                this.listeners.put(paramEventType, localList);
            }
            // The queue is copied and cleared under the lock, so concurrent registrations cannot
            // both receive the same queued event.
            List localList2 = (List)this.pendingEvents.get(paramEventType);
            if (localList2 != null)
            {
                localArrayList = (ArrayList)((ArrayList)localList2).clone();
                localList2.clear();
            }
            else
            {
                localArrayList = null;
            }
        }
        // Example: dispatchOrQueue(t, A) and then (t, B) with no listener, then register(L, t)
        // calls L.onEvent(t, A), then L.onEvent(t, B), and returns true.
        if (localArrayList != null)
        {
            Iterator localIterator2 = localArrayList.iterator();
            while (localIterator2.hasNext())
            {
                EventProperties localEventProperties = (EventProperties)localIterator2.next();
                paramEventListener.onEvent(paramEventType, localEventProperties);
            }
        }
        return bool;
    }

    /**
     * Like dispatchWithProperties, except that with no list or an empty one the properties are
     * queued for the next register call for this type.
     */
    public final void dispatchOrQueue(EventType paramEventType, EventProperties paramEventProperties)
    {
        ArrayList localArrayList;
        synchronized (this.listeners)
        {
            List localList1 = (List)this.listeners.get(paramEventType);
            if (localList1 != null)
                localArrayList = (ArrayList)((ArrayList)localList1).clone();
            else
                localArrayList = null;
            if ((localList1 == null) || (localList1.size() <= 0))
            {
                List localList2 = (List)this.pendingEvents.get(paramEventType);
                if (localList2 != null)
                {
                    localList2.add(paramEventProperties);
                }
                else
                {
                    localList2 = new ArrayList();
                    localList2.add(paramEventProperties);
                    this.pendingEvents.put(paramEventType, localList2);
                }
            }
        }
        if (localArrayList != null)
        {
            Iterator localIterator = localArrayList.iterator();
            while (localIterator.hasNext())
            {
                EventListener localEventListener = (EventListener)localIterator.next();
                localEventListener.onEvent(paramEventType, paramEventProperties);
            }
        }
    }
}
