/*
 * Pairs an int status with a six-element double array named matrix.
 */
package com.tf.thinkdroid.pdf.fofi;

final class FontMatrix {
	int status;
	double[] matrix = new double[6];
}
