package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFilter extends FlateStringDecoder {
	public DefaultFilter() {
		// empty name with a fixed set of flags for the base class
		super("", 41080);
	}
}
