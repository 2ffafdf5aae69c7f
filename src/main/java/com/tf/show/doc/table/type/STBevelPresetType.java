/*
 * Maps each bevel preset constant to its stored string and looks constants up from that string.
 * getValue(String) returns null when nothing matches, while fromValue throws
 * IllegalArgumentException; toString returns the stored string rather than the constant name.
 */
package com.tf.show.doc.table.type;

public enum STBevelPresetType {
    Angle("angle"),

    ArtDeco("artDeco"),

    Circle("circle"),

    Convex("convex"),

    CoolSlant("coolSlant"),

    Cross("cross"),

    Divot("divot"),

    HardEdge("hardEdge"),

    /**
     * The stored string is "relaxedInset".
     */
    RelaxedInset("relaxedInset"),

    Riblet("riblet"),

    Slope("slope"),

    SoftRound("softRound");

    private String value;

    STBevelPresetType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Scans values() in order; a null argument never matches, because equals(null) is false, so it
     * returns null.
     */
    public static STBevelPresetType getValue(String value) {
        STBevelPresetType[] values = values();
        for (STBevelPresetType v : values) {
            if (v.getValue().equals(value)) {
                return v;
            }
        }
        return (null);
    }

    public static STBevelPresetType fromValue(String v) {
        for (STBevelPresetType c : STBevelPresetType.values()) {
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
