/*
 * Unpacks the string into bytes, two per char with the high byte first, and zlib-inflates them
 * with an Inflater into an array of exactly length bytes, returning null when the data is
 * malformed.
 */
package com.tf.thinkdroid.pdf.fofi;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public abstract class FlateStringDecoder {
	
	String data;
	int length;
	
	public FlateStringDecoder(String data, int length) {
		this.data = data;
		this.length = length;
	}
	
	public final byte[] inflate() {
		int count = 0;
		char[] inputC = data.toCharArray();
		byte[] input = new byte[inputC.length * 2];
		int temp;
		for (int u = 0, len = inputC.length; u < len; ++u) {
			temp = inputC[u];
			// A char 0x0102 yields byte 01 followed by byte 02.
			input[count++] = (byte) (temp >>> 8);
			input[count++] = (byte) (temp & 0xff);
		}
		
		//Creating an Inflater      
		Inflater decompresser = new Inflater();
		decompresser.setInput(input, 0, input.length);
		
		//Decompressing the byte array
		byte[] decompByte = new byte[length];
		try {
			// Output beyond length bytes is dropped, and shorter output leaves trailing zeros in
			// the array.
			decompresser.inflate(decompByte);
		} catch (DataFormatException e) {
			decompByte = null;
		}
		//close the Inflater
		decompresser.end();
		
		return decompByte;
	}
}
