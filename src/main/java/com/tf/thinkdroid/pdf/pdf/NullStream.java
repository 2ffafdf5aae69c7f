/*
 * Filter that yields no data: read and peek always return -1 and reset does nothing, whatever the
 * wrapped stream holds.
 */
package com.tf.thinkdroid.pdf.pdf;

final class NullStream extends FilterStream {
  
	NullStream(PdfStream s) {
    	super(s);
    	return;
  	}

  	@Override
  	public final void reset() {
  		return;
  	}

  	@Override
  	final int read() {
  		return -1;
  	}

  	@Override
  	final int peek() {
  		return -1;
  	}
}
