/*
 * Holds stream packets keyed by packet id and tracks the total payload bytes held. Every map
 * access locks on the map itself, so trimToSize can combine oldest-key lookups with removals.
 * Oldest always means the smallest key.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.StreamPacket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PacketCache {

    private final Map packetsBySequence;
    /**
     * Holds the summed payload length of the packets in the map, kept in step by addPacket and
     * removeOldest.
     */
    private int cachedBytes;

    public PacketCache() {
        this.packetsBySequence = new HashMap();
        this.cachedBytes = 0;
    }

    public final StreamPacket peekOldest() {
        StreamPacket result = null;
        synchronized (packetsBySequence) {
            if (!packetsBySequence.isEmpty()) {
                // The map is non-empty here, so Collections.min cannot throw.
                int key = (Integer)Collections.min(packetsBySequence.keySet());
                result = (StreamPacket) packetsBySequence.get(key);
            }
        }

        if (result == null)
        {
            Logging.logError("PacketCache", "map empty");
        }

        return result;
    }

    public final void trimToSize(int maxSize)
    {
        synchronized (packetsBySequence)
        {
            // Removes packets while the smallest key is below maxSize, so maxSize acts as a key
            // threshold: with keys 5, 7 and 9 and maxSize 8, keys 5 and 7 are removed.
            while (packetsBySequence.size() > 0 && getOldestKey() < maxSize)
            {
                removeOldest();
            }
        }
    }

    public final void addPacket(StreamPacket packet)
    {
        synchronized (packetsBySequence)
        {
            // A packet whose id is already present replaces the old one, and the old payload
            // length is subtracted so it is not counted twice.
            StreamPacket replaced = (StreamPacket) packetsBySequence.put(packet.packetId, packet);
            if (replaced != null)
                cachedBytes -= replaced.payload.length;
            cachedBytes += packet.payload.length;
        }
        // Warns above 2,097,152 bytes but still keeps the packet.
        if (cachedBytes > 2*1024*1024)
            Logging.logWarning("PacketCache", "Cache size warning stream: " + packet.streamId + " size: " + cachedBytes);
    }

    public final int getOldestKey()
    {
        synchronized (packetsBySequence)
        {
            // Returns 0 on an empty map.
            int result = 0;
            Set keySet = packetsBySequence.keySet();
            if (keySet.size() > 0)
                result = (Integer)Collections.min(keySet);
            return result;
        }
    }

    public final void removeOldest()
    {
        synchronized (packetsBySequence)
        {
            StreamPacket removed = (StreamPacket) packetsBySequence.remove(getOldestKey());
            if (removed != null)
                cachedBytes -= removed.payload.length;
        }
    }
}
