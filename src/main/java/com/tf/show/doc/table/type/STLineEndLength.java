/*
 * Line end lengths stored as "lg", "med" and "sm". Lookups by string return null (getValue) or
 * throw IllegalArgumentException (fromValue) when nothing matches.
 */
package com.tf.show.doc.table.type;

public enum STLineEndLength {
	Large("lg"),

	Medium("med"),

	Small("sm");

	private String value;

	STLineEndLength(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public static STLineEndLength getValue(String value) {
		STLineEndLength[] values = values();
		for (STLineEndLength v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	/**
	 * The exception message is the rejected string; for a null argument the loop finds no match
	 * and the message is null.
	 */
	public static STLineEndLength fromValue(String v) {
		for (STLineEndLength c : STLineEndLength.values()) {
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
