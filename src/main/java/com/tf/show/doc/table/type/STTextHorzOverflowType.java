/*
 * Horizontal text overflow kinds, stored as "clip" or "overflow". Unknown strings give null from
 * getValue(String) and IllegalArgumentException from fromValue.
 */
package com.tf.show.doc.table.type;

public enum STTextHorzOverflowType {
	Clip("clip"),

	Overflow("overflow");

	private String value;

	STTextHorzOverflowType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public static STTextHorzOverflowType getValue(String value) {
		STTextHorzOverflowType[] values = values();
		for (STTextHorzOverflowType v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	/**
	 * Use this instead of getValue(String) when an unknown string must stop processing rather than
	 * yield null.
	 */
	public static STTextHorzOverflowType fromValue(String v) {
		for (STTextHorzOverflowType c : STTextHorzOverflowType.values()) {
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
