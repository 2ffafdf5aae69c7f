/*
 * Groups three x/y int pairs, kind, depth, a six-double matrix and four-double bounds.
 */
package com.tf.thinkdroid.pdf.fofi;

final class GlyphState {
	int x0, y0;
	int x1, y1;
	int x2, y2;
	int kind;
	int depth;
	double[] matrix = new double[6];
	double[] bounds = new double[4];
}
