/*
 * Binds FlateStringDecoder to one fixed pair of constructor arguments, so callers pass none.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class UnnamedCodedEntry extends FlateStringDecoder {

    public UnnamedCodedEntry() {
        super("", 21344);
    }
}
