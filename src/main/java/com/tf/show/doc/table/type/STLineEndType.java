/*
 * Line end decoration kinds and their stored strings, including an explicit "none".
 * getValue(String) returns null when nothing matches, which is not the same as the None constant.
 */
package com.tf.show.doc.table.type;

public enum STLineEndType {
	ArrowHead("arrow"),

	Diamond("diamond"),

	None("none"),

	Oval("oval"),

	StealthArrow("stealth"),

	TriangleArrowHead("triangle");

	private String value;

	STLineEndType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public static STLineEndType getValue(String value) {
		STLineEndType[] values = values();
		for (STLineEndType v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	public static STLineEndType fromValue(String v) {
		for (STLineEndType c : STLineEndType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Returns the stored string, so String.valueOf(StealthArrow) gives "stealth", not the constant
	 * name.
	 */
	@Override
	public final String toString() {
		return this.value;
	}
}
