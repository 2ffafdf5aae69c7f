/*
 * A final FlateStringDecoder subclass whose constructor always passes an empty string and one
 * fixed constant.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class EmptyFont extends FlateStringDecoder {
   public EmptyFont() { super("", 0x6510); }
}
