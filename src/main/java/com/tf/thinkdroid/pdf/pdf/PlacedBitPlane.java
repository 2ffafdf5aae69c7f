/*
 * Pairs a BitPlane with its offset for the owner's blit, which reads only the plane and the
 * offsets, never flag.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PlacedBitPlane {
	BitPlane plane;
	int offsetX;
	int offsetY;
	int flag;
	final Jbig2Decoder owner;
	
	PlacedBitPlane(Jbig2Decoder decoder, BitPlane bitPlane, int offsetX, int offsetY, int flag) {
		this.owner = decoder;
		this.plane = bitPlane;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.flag = flag;
	}
}
