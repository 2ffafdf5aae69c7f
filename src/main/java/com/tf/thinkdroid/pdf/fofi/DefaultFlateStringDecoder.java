/*
 * Final subclass that only passes fixed constructor arguments to FlateStringDecoder.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFlateStringDecoder extends FlateStringDecoder {

    public DefaultFlateStringDecoder() {
        // Every instance gets these same two arguments.
        super("", 27072);
    }
}
