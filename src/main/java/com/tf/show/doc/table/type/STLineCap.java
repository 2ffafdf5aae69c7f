/*
 * Line cap kinds keyed by the stored strings "flat", "rnd" and "sq". getValue(String) returns null
 * for an unknown string, and fromValue throws IllegalArgumentException carrying that string.
 */
package com.tf.show.doc.table.type;

public enum STLineCap {

	FlatLineCap("flat"),

	RoundLineCap("rnd"),

	SquareLineCap("sq");

	private String value;

	STLineCap(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	/**
	 * Example: "rnd" yields RoundLineCap, and a null argument yields null.
	 */
	public static STLineCap getValue(String value) {
		STLineCap[] values = values();
		for (STLineCap v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	public static STLineCap fromValue(String v) {
		for (STLineCap c : STLineCap.values()) {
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
