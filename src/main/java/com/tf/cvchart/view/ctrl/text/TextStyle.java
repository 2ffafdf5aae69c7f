/*
 * Mutable set of properties for chart text, set through its public fields; only the text comes
 * from the constructor, and offsets and indent always start at zero.
 */
package com.tf.cvchart.view.ctrl.text;

import com.tf.spreadsheet.doc.text.StyleRun;

public final class TextStyle {
    public TextStyle(String text) {
        this(text, (short) 0, (short) 0, (short) 0);
    }

    // the offsets and the indent are reset regardless of the given values
    private TextStyle(String text, short offsetX, short offsetY, short indent) {
        this.text = text;
        this.offsetX = 0;
        this.offsetY = 0;
        this.indent = 0;
    }
    
    public String text;
    public short indent;
    public short offsetX = 0;
    public short offsetY = 0;
    public byte horizontalAlign = 2;
    public byte verticalAlign = 2;
    public short rotation = 0;
    public float lineSpacing = 1;
    public StyleRun[] runs = null;
    public boolean wrapped = false;
}
