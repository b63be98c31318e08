/*
 * EventValue keeping the List reference given to EventProperties.setList.
 */
package com.ixnevan.teamviewerlib.event;

import java.util.List;

public class ListProperty extends EventValue
{
    private final List list;

    public ListProperty(List paramList)
    {
        this.list = paramList;
    }
}
