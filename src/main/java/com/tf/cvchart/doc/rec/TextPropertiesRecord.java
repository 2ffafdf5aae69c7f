/*
 * Describes a text run: a signature word, spans, alignment, rotation, font, style bits, and the
 * text with its cached length. Five style getters and setters each address one mask of options
 * through GeometryMath: 1 bold, 2 italic, 4 underline, 8 strike and 16 shadow. isOnlyBold combines
 * the five getters, setText keeps length in step with text, and clone copies every field.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class TextPropertiesRecord extends ChartBaseObject
{
    public short signature;
    public short rowSpan;
    public short colSpan;
    public short alignment;
    public short rotation;
    public short font;
    public short options;
    public short length;
    public String text;

    public TextPropertiesRecord() {
        // Every numeric field starts at 0 except signature, and text stays null.
        this.signature = (short)2155;
        this.rowSpan = 0;
        this.colSpan = 0;
        this.alignment = 0;
        this.rotation = 0;
        this.font = 0;
        this.options = 0;
        this.length = 0;
    }

    @Override
    public final Object clone() {
        TextPropertiesRecord rec = new TextPropertiesRecord();
        rec.signature = this.signature;
        rec.rowSpan = this.rowSpan;
        rec.colSpan = this.colSpan;
        rec.alignment = this.alignment;
        rec.rotation = this.rotation;
        rec.font = this.font;
        rec.options = this.options;
        rec.length = this.length;
        if (this.text != null) {
            // Null text stays null in the copy; otherwise the copy gets its own String object.
            rec.text = new String(this.text);
        }

        return rec;
    }

    public final boolean isBold() {
        return GeometryMath.isBitSet(this.options, (short)1, 0);
    }

    public final boolean isItalic() {
        return GeometryMath.isBitSet(this.options, (short)2, 1);
    }

    public final boolean isUnderline() {
        return GeometryMath.isBitSet(this.options, (short)4, 2);
    }

    public final boolean isStrike() {
        return GeometryMath.isBitSet(this.options, (short)8, 3);
    }

    public final boolean isShadow() {
        return GeometryMath.isBitSet(this.options, (short)16, 4);
    }

    public final boolean isOnlyBold() {
        // True only when isBold holds and the other four style getters are all false; for example,
        // bold together with underline gives false.
        return this.isBold() && !this.isItalic() && !this.isUnderline() && !this.isStrike() && !this.isShadow();
    }

    public final void setBold(final boolean bBold) {
        this.options = GeometryMath.combineFlags(this.options, (short)1, bBold);
    }

    public final void setItalic(final boolean bItalic) {
        this.options = GeometryMath.combineFlags(this.options, (short)2, bItalic);
    }

    public final void setUnderline(final boolean bUnderline) {
        this.options = GeometryMath.combineFlags(this.options, (short)4, bUnderline);
    }

    public final void setStrike(final boolean bStrike) {
        this.options = GeometryMath.combineFlags(this.options, (short)8, bStrike);
    }

    public final void setShadow(final boolean bShadow) {
        this.options = GeometryMath.combineFlags(this.options, (short)16, bShadow);
    }

    public final void setText(final String text) {
        // length is set only here, so assigning text directly leaves it stale. The cast to short
        // wraps for texts over 32767 characters: for example, 40000 characters give -25536.
        this.length = ((text == null) ? 0 : ((short)text.length()));
        this.text = text;
    }
}
