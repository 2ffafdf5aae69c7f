/*
 * Segment of kind 3 that carries an array of HuffmanCode entries; it keeps the passed array
 * itself.
 */
package com.tf.thinkdroid.pdf.pdf;

final class HuffmanTableSegment extends Segment {
	HuffmanCode[] codes;
	final Jbig2Decoder owner;
	
	HuffmanTableSegment(Jbig2Decoder decoder, int segmentNumber, HuffmanCode[] codes) {
		super(decoder, segmentNumber);
		this.owner = decoder;
		this.codes = codes;
	}
	
	@Override
	final int getKind() {
		return 3;
	}
}
