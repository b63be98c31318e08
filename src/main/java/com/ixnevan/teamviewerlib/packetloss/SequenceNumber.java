/*
 * Unsigned 32-bit sequence number with wrap-around arithmetic and a distinct NULL value. Ordering
 * checks use the signed 32-bit difference, so numbers just past a wrap count as later. compareTo,
 * used by the sorted maps, compares raw values instead.
 */
package com.ixnevan.teamviewerlib.packetloss;

public class SequenceNumber implements Comparable {
    /**
     * Value 0 with the null flag set; sameAs and equals tell it apart from a real 0, but compareTo
     * does not.
     */
    public static final SequenceNumber NULL = new SequenceNumber(SequenceMarker.NullValue);

    private long value;
    private final boolean nullValue;

    //--CONSTRUCTOR---------------------------------------------------------------------------------
    public SequenceNumber() {
        this.value = 0L;
        this.nullValue = false;
    }

    public SequenceNumber(SequenceMarker marker) {
        this.value = 0L;
        this.nullValue = true;
    }

    /**
     * Masks the value to 32 bits, so -1 becomes 0xFFFFFFFF.
     */
    public SequenceNumber(long pInitialValue) {
        this.value = pInitialValue & 0xFFFFFFFFL;
        this.nullValue = false;
    }

    public SequenceNumber(SequenceNumber pSequence) {
        this.value = pSequence.value;
        this.nullValue = pSequence.nullValue;
    }

    /**
     * Signed, wrap-aware difference of this minus pNext: 3 against 0xFFFFFFFE gives 5.
     */
    public final long distanceTo(SequenceNumber pNext) {
        return (int) (this.value - pNext.value);
    }


    /**
     * Wraps 0xFFFFFFFF to 0; NULL.next() gives a real 1.
     */
    public final SequenceNumber next() {
        long lValue = this.value + 1L;
        if (lValue > 0xFFFFFFFFL) {
            lValue &= 0xFFFFFFFFL;
        }
        return new SequenceNumber(lValue);
    }

    /**
     * Wraps 0 to 0xFFFFFFFF.
     */
    public final SequenceNumber previous() {
        long lValue = this.value - 1L;
        if (lValue < 0) {
            lValue &= 0xFFFFFFFFL;
        }
        return new SequenceNumber(lValue);
    }

    /**
     * Wrap-aware: 0xFFFFFFFE is before 1, because the difference cast to int is -3. Both this
     * check and isBefore return false for null and for the very same object, even though its value
     * is equal.
     */
    public final boolean isAtOrBefore(SequenceNumber pSequence) {
        return (pSequence != null &&
                (pSequence != this) &&
                ((int) (this.value - pSequence.value) <= 0));
    }

    public final boolean isBefore(SequenceNumber pSequence) {
        return (pSequence != null &&
                (pSequence != this) &&
                ((int) (this.value - pSequence.value) < 0));
    }

    /**
     * Compares raw values, with no wrap handling and no regard for the null flag.
     */
    public int compareSequence(SequenceNumber pSequence) {
        if (this.value < pSequence.value) {
            return -1;
        }
        return (this.value == pSequence.value) ? 0 : 1;
    }

    public int compareTo(Object pSequence) {
        return compareSequence((SequenceNumber) pSequence);
    }

    public final boolean equals(Object pSequence) {
        return (pSequence != null &&
                (pSequence instanceof SequenceNumber)) && (sameAs((SequenceNumber) pSequence));
    }

    public final boolean sameAs(SequenceNumber pSequence) {
        return (pSequence == this) ||
               ((pSequence != null) &&
                (pSequence.value == this.value) &&
                (pSequence.nullValue == this.nullValue));
    }

    public final int hashCode() {
        return (int) this.value;
    }

    public final int toInt() {
        return (int) this.value;
    }

    public final String toString() {
        return String.valueOf(this.value);
    }

}
