/*
 * Callback that EventHub invokes with an event type and its properties.
 */
package com.ixnevan.teamviewerlib.event;

public abstract interface EventListener
{
    public abstract void onEvent(EventType paramEventType, EventProperties paramEventProperties);
}
