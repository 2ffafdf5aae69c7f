/*
 * Base for decoded segments: keeps the owning decoder and the segment number, and getKind tells
 * the subclasses apart.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class Segment {
	final Jbig2Decoder owner;
	int index;
	
	Segment(Jbig2Decoder decoder, int segmentNumber) {
		this.owner = decoder;
		this.index = segmentNumber;
	}
	
	abstract int getKind();
}
