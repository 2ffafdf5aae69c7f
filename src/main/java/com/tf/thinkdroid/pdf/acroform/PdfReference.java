/*
 * Holds an indirect reference as object and generation numbers copied from a PdfRef. Used as a
 * value it writes "n g R", and it can also wrap any object in a full "n g obj ... endobj"
 * definition.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;

/**
 * Wrap PdfRef class.
 * Reference object class.
 */
public final class PdfReference extends PdfObject {

    int objectNumber;
    int generation;

    /**
     * Pdf ref constructor
     */
    public PdfReference(Object ref) {
        super(ref);

        // Any other argument leaves both numbers at 0.
        if (ref instanceof PdfRef) {
            this.objectNumber = ((PdfRef) ref).objectNumber;
            this.generation = ((PdfRef) ref).generation;
        }        
    }

    @Override
    public final void write(DataOutput out, PdfStringWriter encoder) throws IOException  {
        // Locale.US keeps the digits ASCII, so object 12 generation 0 gives "12 0 R".
        out.writeBytes(String.format(Locale.US, "%d %d R", objectNumber, generation));
    }

    public final void writeObject(DataOutput out, PdfStringWriter encoder, PdfObject object) throws IOException  {
        out.writeBytes(String.format(Locale.US, "%d %d obj\n", objectNumber, generation));

        object.write(out, encoder);

        // A PdfStream already ends its output with "\nendstream\n", so the newline before endobj
        // is added only for other objects.
        if (!(object instanceof PdfStream)) {
            out.write('\n');
        }

        out.writeBytes("endobj\n");
    }
}
