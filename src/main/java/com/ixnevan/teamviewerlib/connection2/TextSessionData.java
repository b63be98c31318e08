/*
 * Session data holding a single text string, which starts as an empty string rather than null.
 */
package com.ixnevan.teamviewerlib.connection2;

public class TextSessionData extends BaseSessionData {

    public String text;

    public TextSessionData() {
        this.text = "";
    }
}
