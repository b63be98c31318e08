/*
 * Maps integer codec codes to constants; fromCode looks a code up by position in a list built in
 * declaration order and returns CodNul for codes outside 0 to 6.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import java.util.ArrayList;
import java.util.List;

public enum CodecType {
    CodNul(0),
    CodAudSpeex(1),
    CodAudRaw(2),
    CodAudVorbis(3),
    CodVidTheora(4),
    CodVidRaw(5),
    CodAudOpus1(6);

    int code;
    private static List allValues = new ArrayList();

    static {
        for (CodecType curType : values()) {
            allValues.add(curType);
        }
    }

    CodecType(int codeValue){
        code = codeValue;

    }
    
    public static CodecType fromCode(int code) {
        CodecType defaultValue = CodNul;
        if ((code < 0) || (code >= values().length)) {
            return defaultValue;
        }
        // This is correct only while each code equals its position, e.g. code 6 gives CodAudOpus1.
        return (CodecType) allValues.get(code);
    }
    
    public final int getCode() {
        return code;
    }
}
