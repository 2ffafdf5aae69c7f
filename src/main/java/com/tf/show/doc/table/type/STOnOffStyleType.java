/*
 * Three-state switch stored as "def", "off" or "on". getValue(String) returns null for anything
 * else, including "true" and "false", while fromValue throws IllegalArgumentException.
 */
package com.tf.show.doc.table.type;

public enum STOnOffStyleType {

	Default("def"),

	Off("off"),

	On("on");

	private String value;

	STOnOffStyleType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public static STOnOffStyleType getValue(String value) {
		STOnOffStyleType[] values = values();
		for (STOnOffStyleType v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	/**
	 * Comparison is exact and case-sensitive, so "On" is rejected.
	 */
	public static STOnOffStyleType fromValue(String v) {
		for (STOnOffStyleType c : STOnOffStyleType.values()) {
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
