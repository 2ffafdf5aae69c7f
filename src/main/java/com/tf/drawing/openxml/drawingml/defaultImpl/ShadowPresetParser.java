/*
 * Turns a name into a number by checking the prefix, parsing the rest as an integer and then
 * checking its range.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * Reads a DrawingML preset shadow name (ST_PresetShadowVal, "shdw1" to "shdw20") as its number.
 */
public final class ShadowPresetParser {

    private ShadowPresetParser() {
    }

    /**
     * Returns the preset's number, or 0 for a name that is not a preset shadow.
     */
    public static int parse(String prst) {
        // The prefix test is case-sensitive and comes after the null check, so null and "Shdw3"
        // both fall through to 0.
        if (prst != null && prst.startsWith("shdw")) {
            try {
                // Everything after the four-letter prefix must parse as an integer: "shdw7" gives
                // 7, while "shdw" leaves an empty string, which throws and gives 0.
                int type = Integer.parseInt(prst.substring(4));
                // Numbers that parse but lie outside 1..20, such as "shdw21" or "shdw0", also give
                // 0.
                if (type >= 1 && type <= 20) {
                    return type;
                }
            } catch (NumberFormatException e) {
                // not a preset shadow
            }
        }
        return 0;
    }
}
