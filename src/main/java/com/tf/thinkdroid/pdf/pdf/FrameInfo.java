/*
 * Record of frame geometry and slices; the four statistics arrays are allocated with three entries
 * each, and everything else starts at its default.
 */
package com.tf.thinkdroid.pdf.pdf;

final class FrameInfo {
	int width;
	int height;
	int x;
	int y;	
	int depth;
	int count;
	Slice[] slices;
	int[] sum;
	int[] sumSquares;
	int[] histogram;
	int[] weights;
	
	FrameInfo() {
		this.sum = new int[3];
		this.sumSquares = new int[3];
		this.histogram = new int[3];
		this.weights = new int[3];
	}
}
