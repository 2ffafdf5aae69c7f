/*
 * Holds one border entry's style and colour bytes for the four sides and the diagonal, plus the
 * diagonal direction bits. StyleImporter2 fills one for each border element and copies it into a
 * cell format when an xf references it by index.
 */
package com.tf.cvcalc.filter.xlsx.reader;

class Border {
    byte topStyle;
    byte topColor;
    byte bottomStyle;
    byte bottomColor;
    byte leftStyle;
    byte leftColor;
    byte rightStyle;
    byte rightColor;
    byte diagStyle;
    byte diagColor; 
    /**
     * Bit 0x02 is set when diagonalUp is "1" and bit 0x01 when diagonalDown is "1", so both
     * together give 0x03.
     */
    byte  diagGrbit;
    private final StyleImporter2 owner;

    Border(StyleImporter2 owner, byte topStyle, byte topColor,
           byte bottomStyle, byte bottomColor, byte leftStyle, byte leftColor,
           byte rightStyle, byte rightColor, byte diagStyle, byte diagColor, byte diagGrbit) {
        this.owner = owner;
        this.topStyle = topStyle;
        this.topColor = topColor;
        this.bottomStyle = bottomStyle;
        this.bottomColor = bottomColor;
        this.leftStyle = leftStyle;
        this.leftColor = leftColor;
        this.rightStyle = rightStyle;
        this.rightColor = rightColor;
        this.diagStyle = diagStyle;
        this.diagColor = diagColor;
        this.diagGrbit = diagGrbit;
    }

}
