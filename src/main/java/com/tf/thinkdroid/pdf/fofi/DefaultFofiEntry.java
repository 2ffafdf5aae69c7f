/*
 * A final subclass that only passes fixed constructor arguments to its parent.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFofiEntry extends FlateStringDecoder {

    public DefaultFofiEntry() {
        super("", 26024);
    }
}
