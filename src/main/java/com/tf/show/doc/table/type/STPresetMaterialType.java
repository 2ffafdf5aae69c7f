/*
 * Preset material kinds mapped to their stored strings; DarkEdge is stored as "dkEdge", so its
 * string differs from its constant name by more than case. getValue(String) returns null and
 * fromValue throws IllegalArgumentException when no string matches.
 */
package com.tf.show.doc.table.type;

public enum STPresetMaterialType {
	Clear("clear"),

	DarkEdge("dkEdge"),

	Flat("flat"),

	LegacyMatte("legacyMatte"),

	LegacyMetal("legacyMetal"),

	LegacyPlastic("legacyPlastic"),

	LegacyWireframe("legacyWireframe"),

	Matte("matte"),

	Metal("metal"),

	Plastic("plastic");

	private String value;

	STPresetMaterialType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public static STPresetMaterialType getValue(String value) {
		STPresetMaterialType[] values = values();
		for (STPresetMaterialType v : values) {
			if (v.getValue().equals(value)) {
				return v;
			}
		}
		return (null);
	}

	public static STPresetMaterialType fromValue(String v) {
		for (STPresetMaterialType c : STPresetMaterialType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Returns the stored string, for example "dkEdge" for DarkEdge.
	 */
	@Override
	public final String toString() {
		return this.value;
	}
}
