/*
 * Passes an empty string and one fixed integer to the FlateStringDecoder constructor.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class EmptyFlateStringDecoder extends FlateStringDecoder{
	public EmptyFlateStringDecoder() {
		super("", 0x5D4C);
	}
}
