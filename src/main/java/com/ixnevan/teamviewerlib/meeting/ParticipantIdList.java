/*
 * Collects participant ids in insertion order without duplicates; entryType stays fixed at
 * ENTRY_UNDEFINED.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.LinkedList;
import java.util.List;

public class ParticipantIdList {

    private final List ids;
    private final EntryType entryType;

    public ParticipantIdList(){
        ids = new LinkedList();
        entryType = EntryType.ENTRY_UNDEFINED;
    }

    public final List getIds() {
        return ids;
    }

    public final boolean addIfAbsent(DyngateSessionId dyngateSessionId){
        boolean idAdded = false;
        // contains uses DyngateSessionId.equals, so two ids with the same 64-bit value count as
        // one.
        if(!ids.contains(dyngateSessionId)){
            ids.add(dyngateSessionId);
            idAdded = true;
        }
        return idAdded;
    }
}
