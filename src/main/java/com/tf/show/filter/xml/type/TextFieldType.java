/*
 * Maps text field type strings to constants, each paired with an integer index.
 */
package com.tf.show.filter.xml.type;

public enum TextFieldType {
	SLIDE_NUMBER("slidenum", -2),
	DATETIME_FIGURE_OUT("datetimeFigureOut", -1),
	DATETIME1("datetime1", 0),
	DATETIME2("datetime2", 1),
	DATETIME3("datetime3", 2),
	DATETIME4("datetime4", 3),
	DATETIME5("datetime5", 4),
	DATETIME6("datetime6", 5),
	DATETIME7("datetime7", 6),
	DATETIME8("datetime8", 7),
	DATETIME9("datetime9", 8),
	DATETIME10("datetime10", 9),
	DATETIME11("datetime11", 10),
	DATETIME12("datetime12", 11),
	DATETIME13("datetime13", 12)
	;

	public final String value;
	/**
	 * -2 for the slide number, -1 for datetimeFigureOut, otherwise the number in the name minus
	 * one, so "datetime5" gives 4.
	 */
	public final int index;

	private TextFieldType(String v, int i) {
		value = v;
		index = i;
	}

	/**
	 * Unknown strings, null included, throw IllegalArgumentException rather than returning null.
	 */
	public static TextFieldType fromValue(String v) {
		for (TextFieldType c: TextFieldType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
