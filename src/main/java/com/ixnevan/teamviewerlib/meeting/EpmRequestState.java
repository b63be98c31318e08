package com.ixnevan.teamviewerlib.meeting;

/**
 * Values 0 to 3, kept as int rather than narrowed to a byte like the parameter keys.
 */
public enum EpmRequestState {
	EPMRequestState_Unknown (0),
	EPMRequestState_Initialized (1),
	/// <summary>The request has been submitted.</summary>
	EPMRequestState_Submitted (2),
	/// <summary>The submitted EPM request has been validated.</summary>
	EPMRequestState_Validated (3);

	private final int value;

	private EpmRequestState(int val) {
		value = val;
	}
	
	public final int getValue() {
		return value;
	}
}
