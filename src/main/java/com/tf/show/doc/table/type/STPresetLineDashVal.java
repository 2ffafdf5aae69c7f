/*
 * Maps each preset line dash name to an int code and back. getValue(String) and getValue(int) each
 * scan values() in declaration order and return the first constant whose name or code matches.
 * Codes run from 0 to 10 in declaration order. Both lookups return null when nothing matches; for
 * getValue(String), a null argument never matches, so it also returns null. toString gives the
 * same name as getValue().
 */
package com.tf.show.doc.table.type;

/**
 * Preset line dash (prstDash). The code is the dash style of a LineFormat (toDrawingConstantValue).
 */
public enum STPresetLineDashVal {

	Solid("solid", 0),

	SystemDash("sysDash", 1),

	SystemDot("sysDot", 2),

	SystemDashDot("sysDashDot", 3),

	SystemDashDotDot("sysDashDotDot", 4),

	Dot("dot", 5),

	Dash("dash", 6),

	LargeDash("lgDash", 7),

	DashDot("dashDot", 8),

	LargeDashDot("lgDashDot", 9),

	LargeDashDotDot("lgDashDotDot", 10);

	private final String value;

	private final int code;

	STPresetLineDashVal(String value, int code) {
		this.value = value;
		this.code = code;
	}

	public final String getValue() {
		return this.value;
	}

	public final int toDrawingConstantValue() {
		return this.code;
	}

	/**
	 * Null for unknown strings.
	 */
	public static STPresetLineDashVal getValue(String value) {
		for (STPresetLineDashVal v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * The dash of a LineFormat dash style; null for unknown codes.
	 */
	public static STPresetLineDashVal getValue(int code) {
		for (STPresetLineDashVal v : values()) {
			if (v.code == code) {
				return v;
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		return this.value;
	}
}
