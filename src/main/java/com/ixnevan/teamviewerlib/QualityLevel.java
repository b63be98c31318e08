package com.ixnevan.teamviewerlib;

/**
 * The list of possible quality levels. These define which quality level was used
 * to compute the given quality settings.
 */
public enum QualityLevel {
	/** Default level. */
	Auto(0),
	/** Value for a quality optimized default configuration. */
	Quality(1),
	/** Value for a speed optimized default configuration. */
	Speed(2),
	/** Value for a custom configuration. */
	Custom(3);
	
	private final static int COUNT = QualityLevel.values().length;
	/**
	 * Indexed by code, so codes must be unique and run from 0 to COUNT - 1; a code of 4 among four
	 * constants fails class initialization.
	 */
	private final static QualityLevel[] BY_CODE = new QualityLevel[COUNT]; // map to find qualities by code.
	static {
		for (QualityLevel level : QualityLevel.values())
			BY_CODE[level.code] = level;
	}
	
	/** The int code of this level. */
	private final int code;
	private QualityLevel(int code) {
		this.code = code;
	}
	/** Retrieves the int code for this level */
	public int getCode() {
		return this.code;
	}
}
