/*
 * Holds four int edges and a count; only left and top are public.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class GlyphBox {
	public int left;
	public int top;
	int right;
	int bottom;
	int count;
}
