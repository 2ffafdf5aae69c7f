/*
 * Line end widths that use the same "lg", "med" and "sm" strings as STLineEndLength but form a
 * distinct type, so a parsed string must go to the lookup of the intended enum. Unknown strings
 * give null or an exception, as in the other enums.
 */
package com.tf.show.doc.table.type;

public enum STLineEndWidth {
	Large("lg"),

	Medium("med"),

	Small("sm");

	private String value;

	STLineEndWidth(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public static STLineEndWidth getValue(String value) {
		STLineEndWidth[] values = values();
		for (STLineEndWidth v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	public static STLineEndWidth fromValue(String v) {
		for (STLineEndWidth c : STLineEndWidth.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	@Override
	public final String toString() {
		return this.value;
	}
}
