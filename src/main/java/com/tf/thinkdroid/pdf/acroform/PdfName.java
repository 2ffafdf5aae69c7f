/*
 * Keeps a PDF name without its leading slash and adds the slash back on output, so names compare
 * and hash by the bare text.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Name object class.
 */
public final class PdfName extends PdfString {
    
    /**
     * Returns the name with a leading slash.
     */
    public final String getSlashedName() {
        return "/" + value;
    }

    /**
     * Pdf Name constructor
     */
    PdfName(Object ob) {
        super(ob);
        // The value must be non-empty, because charAt(0) throws on an empty string. Only one slash
        // is removed, so "//A" becomes "/A".
        if (value.charAt(0) == '/') {
            value = value.substring(1);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final void write(DataOutput out, PdfStringWriter encoder) throws IOException {
        // should encode value
        out.writeBytes("/" + PdfUtils.encodeName(value));
    }

    /**
     * Accepts either spelling, so a name built from "/Font" matches both "/Font" and "Font". A
     * null argument gives false.
     */
    final boolean matches(String s) {
        if (s == null) return false;
        if (s.charAt(0) == '/') {
            s = s.substring(1);
        }

        return value.equals(s);
    }

    @Override
    public final int hashCode() {
        // Hashes on the bare text, the same string PdfDictionary uses as its key.
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return getSlashedName();
    }
}
