/*
 * Per-font width data: defaults for /DW and /DW2, plus range arrays whose counts mark the filled
 * prefix.
 */
package com.tf.thinkdroid.pdf.pdf;

final class WidthTable
{
	int defaultWidth = 1000;
	int defaultW1y = -1000;
	int defaultVy = 880;
    
	WidthRange[] widthRanges = null;
	int widthRangeCount = 0;
	
	VerticalWidthRange[] verticalWidthRanges = null;
	int verticalWidthRangeCount = 0;
}
