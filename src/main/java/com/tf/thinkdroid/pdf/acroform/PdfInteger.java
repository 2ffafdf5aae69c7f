/*
 * Holds a PDF integer as a long, built from a raw long or from a boxed Integer or Long, and writes
 * it as plain decimal digits.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Integer class.
 */
public final class PdfInteger extends PdfObject {

    long value;

    PdfInteger(long value) {
        super(null);
        this.value = value;
    }

    /**
     * An Integer is widened to long, and any other boxed type leaves value at 0.
     */
    PdfInteger(Object ob) {
        super(ob);
        if (ob instanceof Integer) {
            value = ((Integer)ob).intValue();
        } else if (ob instanceof Long) {
            value = ((Long)ob).longValue();
        }        
    }

    @Override
    public final void write(DataOutput out, PdfStringWriter encoder) throws IOException  {
        // Long.toString ignores the locale, so -5 is written as "-5".
        out.writeBytes(Long.toString(value));
    }
    
    @Override
    public final String toString() {
        return Long.toString(value);
    }
}
