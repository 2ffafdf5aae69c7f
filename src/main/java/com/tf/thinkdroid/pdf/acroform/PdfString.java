/*
 * Holds a PDF text string taken from a Java String or a PDFString. It writes through the given
 * PdfStringWriter, or through PdfUtils.encodeText when no writer is passed.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Wrap PDFString class.
 * String class.
 */
public class PdfString extends PdfObject {
    String value;

    PdfString(Object ob) {
        super(ob);
        // Any other argument type leaves value null.
        if (ob instanceof String) {
            value = (String) ob;
        }
        else if (ob instanceof PDFString) {
            value = ((PDFString) ob).value;
        }
    }

    @Override
    public void write(DataOutput out, PdfStringWriter encoder) throws IOException {
        if (encoder != null) {
            encoder.writeString(value, out);
        } else {
            out.writeBytes(PdfUtils.encodeText(value, null, false));
        }
    }

    @Override
    public boolean equals(Object ob) {
        // Equal only to a plain String with the same text, so another PdfString never compares
        // equal here.
        if (ob instanceof String) {
            return value.equals(ob);
        }
        return false;
    }

    @Override
    public String toString() {
        return value;
    }
}
