/*
 * Immutable pair of two objects, which carries the start and end sequence numbers of resend
 * ranges. Equality compares both slots with a null-safe equals, and the hash combines the hashes
 * of both slots.
 */
package com.ixnevan.teamviewerlib.packetloss;

public class ObjectPair {
    private final Object first;
    private final Object second;

    //--CONSTRUCTOR---------------------------------------------------------------------------------
    public ObjectPair(Object pFirst, Object pSecond) {
        this.first = pFirst;
        this.second = pSecond;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final boolean equals(Object pObjectPair) {
        boolean lEquals = false;
        if (pObjectPair instanceof ObjectPair) {
            ObjectPair that = (ObjectPair) pObjectPair;
            // Two nulls match by reference; a null never matches a non-null value.
            lEquals = (this.first == that.first || (this.first != null && that.first != null && this.first.equals((that.first)))) &&
                      (this.second == that.second || (this.second != null && that.second != null && this.second.equals(that.second)));
        }

        return lEquals;
    }

    public final int hashCode() {
        int lFirstHashCode = (this.first != null) ? this.first.hashCode() : 0;
        int lSecondHashCode = (this.second != null) ? this.second.hashCode() : 0;

        // Treats null as 0 and is order-sensitive: hashes 2 and 3 give 2 + 3 * 5 = 17, while 3 and
        // 2 give 3 + 2 * 5 = 13.
        return lFirstHashCode + (lSecondHashCode * (lFirstHashCode + lSecondHashCode));
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
