/*
 * Decodes ASCIIHex data from the inner stream, two hex digits per byte, skipping whitespace and
 * ending at '>'. peek() decodes one byte ahead into pending, and read() hands that byte over and
 * clears pending, so repeated peeks consume nothing. Once eof is set, both return -1 until reset()
 * rewinds the inner stream.
 */
package com.tf.thinkdroid.pdf.pdf;

final class AsciiHexStream extends FilterStream {
	
	private int pending = -1;
	
	private boolean eof = false;
  
  	AsciiHexStream(PdfStream stream) {
  		super(stream);
  		return;
  	}
  
  	@Override
  	public final void reset() {
  		inner.reset();
  		pending = -1;
    	eof = false;
    	return;
  	}

  	@Override
  	final int read() {
  		int ret = peek();
  		pending = -1;
  		return ret;
  	}
  
  	// Decodes the next pair of hex digits; the byte is kept until read() consumes it.
  	@Override
  	final int peek() {
  		int ret = -1;
  		
  		if (pending != -1) {
  			ret = pending;
  			return ret;
  		} 
  		if (eof) {
  			pending = -1;
  			ret = pending;
  			return ret;
  		}
  	
  		int ch = 0;
  		ch = inner.read();
  		while (ObjectLexer.isWhitespace(ch)) {
  			ch = inner.read();
  		}
  		if (ch == '>') {
  			eof = true;
  			pending = -1;
  			ret = pending;
  			return ret;
  		} 
  	
  		int x = 0;
  		x = inner.read();
    	while(ObjectLexer.isWhitespace(x)) {
    		x = inner.read();
    	}
    	// An odd last digit is completed with '0', so "A>" yields 0xA0.
    	if (x == '>') {
    		eof = true;
    		x = '0';
    	} 
    
    	if ((ch >= '0') && (ch <= '9')) {
    		ch -= '0';
    		pending = (ch << 4);
    	} else if ((ch >= 'A') && (ch <= 'F')) {
    		ch -= 'A';
    		pending = ((ch + 10) << 4);
    	} else if ((ch >= 'a') && (ch <= 'f')) {
    		ch -= 'a';
    		pending = ((ch + 10) << 4);
    	} else if (ch == -1) {
    		// Input that runs out without '>' yields a 0 byte and sets eof, so the next call
    		// returns -1.
    		eof = true;
    		pending = 0;
    	} else {
    		// Illegal characters are logged and count as a 0 digit.
    		PdfLog.log(getPosition(), "Illegal character '" + (char) ch + "' in ASCIIHex stream");
    		pending = 0;
    	}

    	// Example: "4f" gives (4 << 4) + 15 = 0x4F.
    	if ((x >= '0') && (x <= '9')) {
    		x -= '0';
    		pending += x;
    	} else if ((x >= 'A') && (x <= 'F')) {
    		x -= 'A';
    		pending += x + 10;
    	} else if ((x >= 'a') && (x <= 'f')) {
    		x -= 'a';
    		pending += x + 10;
    	} else if (x == -1) {
    		eof = true;
    		pending = 0;
    	} else {
    		PdfLog.log(getPosition(), "Illegal character '" + (char) x + "' in ASCIIHex stream");
    	}

    	pending &= 0xFF;
    	ret = pending;

    	return ret;
  	}
}
