/*
 * A final subclass that only fixes its superclass constructor arguments.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFofiHandler extends FlateStringDecoder {

	public DefaultFofiHandler() {

		// Every instance receives these same two constant arguments.
		super
		(
			"",
			47112
		);
	}
}
