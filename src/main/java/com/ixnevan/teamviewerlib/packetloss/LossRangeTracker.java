/*
 * Tracks sequence numbers reported missing and turns the overdue ones into contiguous ranges for
 * resend requests. Each missing number is a key in a sorted map, and its value is the time it was
 * last requested. addRange registers a gap, removeSequence clears a number once it arrives, and
 * getFirst gives the earliest number still outstanding. getRanges collects numbers not requested
 * within the timeout and stamps them again. All methods synchronize on the tracker.
 */
package com.ixnevan.teamviewerlib.packetloss;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class LossRangeTracker {
    /**
     * Milliseconds an entry must wait after its last request before getRanges reports it again.
     */
    private static final int RESEND_REQUEST_TIMEOUT_MS = 1200;
    /**
     * Keys are SequenceNumber and values are Long timestamps; order follows
     * SequenceNumber.compareTo, which compares raw values.
     */
    private final TreeMap ranges = new TreeMap();

    /**
     * Stamps every number from pStart to pEnd inclusive with the same current time, so a fresh gap
     * waits the full timeout before getRanges repeats it; adding a number again only refreshes its
     * time. The returned pair holds the original bounds for an immediate request.
     */
    @SuppressWarnings("unchecked")
    public final synchronized ObjectPair addRange(SequenceNumber pStart, SequenceNumber pEnd) {
        long lTime = System.currentTimeMillis();
        // The copy keeps the first value, because pStart is rebound on each step of the loop.
        SequenceNumber pStartCopy = new SequenceNumber(pStart);

        while (pStart.isAtOrBefore(pEnd)) {
            this.ranges.put(pStart, lTime);
            pStart = pStart.next();
        }

        return new ObjectPair(pStartCopy, pEnd);
    }

    public final synchronized SequenceNumber getFirst() {
        // firstKey throws on an empty map, which here means nothing is outstanding and maps to
        // NULL.
        try {
            return (SequenceNumber) this.ranges.firstKey();
        } catch (NoSuchElementException lE) {
            return SequenceNumber.NULL;
        }
    }

    public final synchronized boolean removeSequence(SequenceNumber pSequence) {
        // True only when the number was still tracked; the controller relies on this to accept a
        // late retransmission.
        return (this.ranges.remove(pSequence) != null);
    }

    /**
     * Builds ranges from consecutive overdue keys. A key at least the timeout old starts a range,
     * and each following key extends it while it is the next number and strictly more than the
     * timeout old; every reported key is reset to now. Example: keys 5, 6, 7 and 9, all 1500 ms
     * old, give (5, 7) and (9, 9), and a second call right after gives nothing.
     */
    public final synchronized List getRanges() {
        List lResult = new LinkedList();
        long lTime = System.currentTimeMillis();

        // Set when the inner loop has already read the entry that starts the next range, so the
        // outer loop uses that entry instead of advancing.
        boolean lNext = false;
        Map.Entry lEntry = null;
        Iterator lIterator = this.ranges.entrySet().iterator();

        while (lNext || lIterator.hasNext()) {
            SequenceNumber lEnd;
            if (!lNext) {
                lEntry = (Map.Entry) lIterator.next();
            }

            SequenceNumber lStart = (SequenceNumber) lEntry.getKey();
            long lStartTimestamp = (Long) lEntry.getValue();

            SequenceNumber lEndNext = lStart.next();
            if (lTime - lStartTimestamp >= RESEND_REQUEST_TIMEOUT_MS) {
                lEnd = lStart;
                lNext = false;
                // we have entry for range start

                while (lIterator.hasNext()) {
                    lEntry = (Map.Entry) lIterator.next();
                    SequenceNumber lKey = (SequenceNumber) lEntry.getKey();

                    if (lKey.sameAs(lEndNext)) {
                        if (lTime - (Long) lEntry.getValue() > RESEND_REQUEST_TIMEOUT_MS) {
                            // next range entry
                            lEnd = lKey;
                            lEndNext = lEnd.next();
                            // mark as updated key
                            ranges.put(lKey, lTime);
                            lNext = false;
                        } else {
                            // stop
                            lNext = false;
                            // A consecutive key that is not yet overdue ends the range and is
                            // consumed here, so it does not start a range of its own.
                            break;
                        }
                    } else {
                        // range end reached and found
                        lNext = true;
                        // The key just read is not adjacent, so lNext hands it to the outer loop
                        // as the next candidate start.
                        break;
                    }
                }

                // update start
                ranges.put(lStart, lTime);

                // add to tmp list
                lResult.add(new ObjectPair(lStart, lEnd));
            } else {
                // Not overdue, so the entry is skipped and the next one is read.
                lNext = false;
            }
        }

        // return result
        return lResult;
    }

    //--CONSTRUCTOR---------------------------------------------------------------------------------
    public LossRangeTracker() {
    }
}
