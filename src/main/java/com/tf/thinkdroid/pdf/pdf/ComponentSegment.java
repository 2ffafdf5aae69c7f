/*
 * Segment of kind 1 holding count bit planes and two ArithmeticDecoderStats fields, which start
 * null; the plane slots also start empty.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ComponentSegment extends Segment {
	ArithmeticDecoderStats genericStats;
	final Jbig2Decoder owner;
	ArithmeticDecoderStats refinementStats;
	BitPlane[] bitPlanes;
	int count;
	
	@Override
	final int getKind() {
		return 1;
	}
	
	ComponentSegment(Jbig2Decoder decoder, int segmentNumber, int count) {
		super (decoder, segmentNumber);
		this.owner = decoder;
		this.count = count;
		this.bitPlanes = new BitPlane[this.count];
		this.genericStats = null;
		this.refinementStats = null;
	}
}
