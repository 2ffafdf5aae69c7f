/*
 * Pen alignment stored as "ctr" or "in". String lookups return null (getValue) or throw
 * IllegalArgumentException (fromValue) when nothing matches.
 */
package com.tf.show.doc.table.type;

public enum STPenAlignment {
	CenterAlignment("ctr"),

	InsetAlignment("in");

	private String value;

	STPenAlignment(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	/**
	 * Example: "in" yields InsetAlignment, while "inset" yields null.
	 */
	public static STPenAlignment getValue(String value) {
		STPenAlignment[] values = values();
		for (STPenAlignment v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	public static STPenAlignment fromValue(String v) {
		for (STPenAlignment c : STPenAlignment.values()) {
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
