/*
 * Parameter keys for an access question: WhatAccess has id 1 and Answer has id 2.
 */
package com.ixnevan.teamviewerlib;

public enum AccessQuestion implements ParameterKey {

    WhatAccess(0x01), Answer(0x02);
    private final byte code;

    private AccessQuestion(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
