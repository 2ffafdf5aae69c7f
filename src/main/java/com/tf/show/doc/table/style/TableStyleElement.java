/*
 * Maps each table style part to its tag and back; unlike the animation enums, looking up an
 * unknown tag returns null instead of throwing.
 */
package com.tf.show.doc.table.style;

/**
 * The parts of a table style, by the tag of each part in a table style.
 */
public enum TableStyleElement {

	Whole_Table("wholeTbl"),

	Band_1_Horizontal("band1H"),

	Band_2_Horizontal("band2H"),

	Band_1_Vertical("band1V"),

	Band_2_Vertical("band2V"),

	Last_Colume("lastCol"),

	First_Colume("firstCol"),

	Last_Row("lastRow"),

	First_Row("firstRow"),

	SouthEast_Cell("seCell"),

	SouthWest_Cell("swCell"),

	NorthEast_Cell("neCell"),

	NorthWest_Cell("nwCell");

	private final String value;

	TableStyleElement(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	/**
	 * Null for unknown tags.
	 */
	public static TableStyleElement getValue(String value) {
		// The static getValue(String) overloads the instance getValue(); it needs an exact,
		// case-sensitive match on the tag, so callers must check for null.
		for (TableStyleElement v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
