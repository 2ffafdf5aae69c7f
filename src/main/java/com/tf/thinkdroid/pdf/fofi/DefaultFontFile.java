/*
 * A final FlateStringDecoder, built with no arguments, that passes an empty string and zero to its
 * parent constructor.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFontFile extends FlateStringDecoder {

	public DefaultFontFile() {
		super("", 0);
	}
}
