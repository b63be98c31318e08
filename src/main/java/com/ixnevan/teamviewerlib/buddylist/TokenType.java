/*
 * Token types used as parameter keys; ids are narrowed to bytes, so KeepToken's 200 becomes -56,
 * and byId stores it under that signed key.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ParameterKey;

import java.util.HashMap;
import java.util.Map;

public enum TokenType implements ParameterKey{
    Unknown(0),
 	KeepToken(200);

private final byte id;
private static Map byId = new HashMap();
static {for(TokenType p : TokenType.values()) { byId.put((int)p.getId(), p); }}

// ParameterKey members
@Override
public byte getId() {return id;}

private TokenType(int id){
	this.id = (byte) id;
}
}
