/*
 * Three access levels, each with a fixed integer code; getCode and fromCode convert between them.
 */
package com.ixnevan.teamviewerlib;

public enum AccessLevel {
    FullAccess(0),
    Confirm(1),
    DenyAll(2);

    private final int code;

    AccessLevel(int code) {
        this.code = code;
    }

    public  static AccessLevel fromCode(final int code){

        switch( code ){

            case 0:
                return FullAccess;

            case 1:
                return Confirm;

            // Any code besides 0 and 1, such as -1 or 7, maps to DenyAll.
            case 2:
            default:
                return DenyAll;
        }
    }

    public int getCode() {
        return this.code;
    }
}
