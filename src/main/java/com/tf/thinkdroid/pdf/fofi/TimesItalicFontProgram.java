/*
 * Another final FlateStringDecoder, likewise built with no arguments from an empty string and
 * zero.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class TimesItalicFontProgram extends FlateStringDecoder {

	public TimesItalicFontProgram() {
		super("", 0);
	}
}
