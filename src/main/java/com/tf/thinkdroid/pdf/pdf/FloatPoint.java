/*
 * Mutable pair of float x and y coordinates.
 */
package com.tf.thinkdroid.pdf.pdf;

final class FloatPoint {

	float xCoord;
	float yCoord;

	FloatPoint(float x, float y) {
		xCoord = x;
		yCoord = y;
	}
}
