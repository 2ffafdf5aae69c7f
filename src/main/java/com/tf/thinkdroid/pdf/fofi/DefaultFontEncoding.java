/*
 * Final subclass that builds its base decoder from fixed constructor arguments.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFontEncoding extends FlateStringDecoder {

	public DefaultFontEncoding() {
		// Same constant arguments for every instance.
		super("", 45088);
	}
}
