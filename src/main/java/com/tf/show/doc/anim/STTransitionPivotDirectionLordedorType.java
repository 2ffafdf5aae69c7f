/*
 * Maps eight pivot directions of these transitions to their tokens and back. Each token is the
 * constant name in lower case, so PIVOTLEFTUPIN reads and writes as "pivotleftupin".
 */
package com.tf.show.doc.anim;

/**
 * A direction of the viewer's own slide transitions (hncExtTransition).
 */
public enum STTransitionPivotDirectionLordedorType {

    PIVOTLEFTUPIN("pivotleftupin"),
    PIVOTLEFTUPOUT("pivotleftupout"),
    PIVOTLEFTDOWNIN("pivotleftdownin"),
    PIVOTLEFTDOWNOUT("pivotleftdownout"),
    PIVOTRIGHTUPIN("pivotrightupin"),
    PIVOTRIGHTUPOUT("pivotrightupout"),
    PIVOTRIGHTDOWNIN("pivotrightdownin"),
    PIVOTRIGHTDOWNOUT("pivotrightdownout");

    private final String value;

    STTransitionPivotDirectionLordedorType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionPivotDirectionLordedorType fromValue(String value) {
        for (STTransitionPivotDirectionLordedorType c : values()) {
            // Only the lower-case token is compared, so fromValue("PIVOTLEFTUPIN") throws even
            // though that text is the constant's name.
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
