/*
 * Holds one fill entry's background colour, pattern type, pattern colour and optional gradient.
 * patternTypeSpecified records whether a patternType attribute was seen, and that decides whether
 * a later bgColor is applied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.format.FormatStyle;

class Fill {
    byte fillColor;
    byte patternType;
    byte patternColor;
    FormatStyle gradientFill;
    boolean patternTypeSpecified;

    private final StyleImporter2 owner;

    Fill(StyleImporter2 owner, byte fillColor, byte patternType, byte patternColor) {
        this.owner = owner;
        this.patternTypeSpecified = false;
        gradientFill = null;
        this.fillColor = fillColor;
        this.patternType = patternType;
        this.patternColor = patternColor;
    }
}
