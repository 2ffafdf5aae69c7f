/*
 * Holds a PDF real number as a double taken from a boxed Float or Double, and any other input
 * leaves 0.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Real object class.
 */
public final class PdfReal extends PdfObject {

    double value;

    PdfReal(Object oval) {
        super(oval);

        if (oval instanceof Float) {
            value = ((Float) oval).floatValue();
        } else if (oval instanceof Double) {
            value = ((Double) oval).doubleValue();
        }
    }

    @Override
    public final void write(DataOutput out, PdfStringWriter encoder) throws IOException {
        // Output narrows the value to float and passes 4 to PdfUtils.trimFloatDigits, so the
        // written form can be less precise than toString, which prints the full double.
        out.writeBytes(PdfUtils.trimFloatDigits((float) value, 4));
    }

    @Override
    public final String toString() {
        return Double.toString(value);
    }
}
