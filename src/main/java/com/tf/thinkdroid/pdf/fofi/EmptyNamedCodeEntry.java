/*
 * Declares a final subclass whose constructor passes fixed superclass arguments.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class EmptyNamedCodeEntry extends FlateStringDecoder {


	
	public EmptyNamedCodeEntry() {
		
		super("", 0x5c28);
	}
}
