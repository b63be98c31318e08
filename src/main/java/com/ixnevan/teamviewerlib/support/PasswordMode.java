/*
 * Password policies for generatePassword, each carrying an integer code.
 */
package com.ixnevan.teamviewerlib.support;

public enum PasswordMode
{
    NORMAL(0), SECURE_6(1), SECURE_10(2), DISABLED(3), SECURE_8(4);

    private final int value;

    private PasswordMode(int val)
    {
        this.value = val;
    }
};
