/*
 * Mutable pair of integer x and y coordinates.
 */
package com.tf.thinkdroid.pdf.fofi;

final class IntPoint {
	int xCoord, yCoord;
}
