/*
 * Holds one receive cache per stream id, created on the first packet of that stream. That first
 * packet fixes the kind of cache for all later packets of the stream: header flag 4 selects the
 * loss-tolerant cache, anything else the in-order cache. findDeliverable returns the first cache
 * in map order that has something ready, or null.
 */
package com.ixnevan.teamviewerlib.packetloss;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReceiveCacheMap {
    final Map caches = new HashMap();

    public ReceiveCacheMap() {
    }

    public final ReceiveCache findDeliverable() {
        ReceiveCache lReceiveCache = null;
        Iterator lIterator = this.caches.values().iterator();
        while (lIterator.hasNext()) {
            ReceiveCache lCache = (ReceiveCache) lIterator.next();
            if (lCache.canDeliver()) {
                lReceiveCache = lCache;
                break;
            }
        }

        return lReceiveCache;
    }

    public final ReceiveCache getOrCreateCache(CCommand pCommand) {
        CommandHeader lCommandHeader = (CommandHeader) pCommand.getPayload();
        Integer lIdentifier = lCommandHeader.session.streamId;
        ReceiveCache lCache = (ReceiveCache) this.caches.get(lIdentifier);
        if ((lCache == null)) {
            if (lCommandHeader.hasFlag4()) {
                lCache = new ReceiveCacheTolerateLoss();
            } else {
                lCache = new ReceiveCacheInOrder();
            }
            this.caches.put(lIdentifier, lCache);
        }

        return lCache;
    }
}
