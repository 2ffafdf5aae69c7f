/*
 * Segment of kind 2 holding a fixed array of count bit planes, whose slots all start null.
 */
package com.tf.thinkdroid.pdf.pdf;

final class BitmapArraySegment extends Segment {
	int count;
	BitPlane[] bitmaps;
	final Jbig2Decoder owner;
	
	BitmapArraySegment(Jbig2Decoder decoder, int segmentNumber, int count) {
		super(decoder, segmentNumber);
		this.owner = decoder;
		this.count = count;
		this.bitmaps = new BitPlane[this.count];
	}
	
	@Override
	final int getKind() {
		return 2;
	}
}
