/*
 * Lists meeting error codes 0 to 9 in declaration order, so fromCode can find an error by its
 * position in the list.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.ArrayList;
import java.util.List;

public enum MeetingError {
    MeetingError_None(0),
    MeetingError_CreateCacheFileFailed(1),
    MeetingError_InvalidStream(2),
    MeetingError_SubscriberNotFound(3),
    MeetingError_ParticipantNotFound(4),
    MeetingError_DuplicateStream(5),
    MeetingError_IllegalPrivateStreamSubscription(6),
    MeetingError_AlreadySubscribed(7),
    MeetingError_DuplicateParticipant(8),
    MeetingError_PrivateStreamInvalidTarget(9);

    static final List valueList;
    final int code;

    static {
        // The extra capacity of one only sizes the list; it holds exactly one entry per constant.
        valueList = new ArrayList(values().length + 1);
        for (MeetingError mr : values()) {
            valueList.add(mr);
        }
    }

    private MeetingError(int code) {
        // Every declared code fits in a byte, so the cast leaves each value unchanged.
        this.code = ((byte) code);
    }

    static MeetingError fromCode(int code) {
        // For example, 5 gives MeetingError_DuplicateStream, while 10 or -1 give
        // MeetingError_None.
        return (code < values().length) && (code > -1) ? (MeetingError) valueList.get(code) : MeetingError_None;
    }

    public final int getCode() {
        return code;
    }
}
