/*
 * A FlateStringDecoder subclass whose no-argument constructor supplies fixed superclass
 * constructor arguments.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class UnnamedFontEntry extends FlateStringDecoder {
     public UnnamedFontEntry() {
    	 super("", 36580);
    }
}
