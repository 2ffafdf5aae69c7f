/*
 * Subclasses FlateStringDecoder, adding only a no-argument constructor that passes fixed
 * superclass arguments.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFofiFont extends FlateStringDecoder {

	public DefaultFofiFont() {
		super("", 25208);
	}
}
