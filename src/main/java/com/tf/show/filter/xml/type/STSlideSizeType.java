/*
 * Maps slide size type strings to constants; the value field gives the string and fromValue gives
 * the constant back.
 */
package com.tf.show.filter.xml.type;

public enum 
	STSlideSizeType 
{
	SCREEN_4X3("screen4x3"),

	LETTER("letter"),

	A4("A4"),

	/**
	 * Java identifiers cannot start with a digit, so the constant for "35mm" carries a leading
	 * underscore.
	 */
	_35MM_FILM("35mm"),

	OVERHEAD("overhead"),

	BANNER("banner"),

	CUSTOM("custom"),

	LEDGER("ledger"),

	A3("A3"),

	B4ISO("B4ISO"),

	B5ISO("B5ISO"),

	B4JIS("B4JIS"),

	B5JIS("B5JIS"),

	HAGAKI_CARD("hagakiCard"),

	SCREEN_16X9("screen16x9"),
	
	SCREEN_16X10("screen16x10");

	public final String value;

	STSlideSizeType(String value) {
		this.value = value;
	}

	/**
	 * Matching is case-sensitive: "A4" resolves but "a4" throws IllegalArgumentException.
	 */
	public static STSlideSizeType fromValue(String v) {
		for (STSlideSizeType c: STSlideSizeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
