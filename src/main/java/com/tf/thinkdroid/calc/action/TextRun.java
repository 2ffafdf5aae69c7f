/*
 * One piece of text placed on a row, with its pixel width and format.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Font;

final class TextRun {
	int width;
	Font font;
	int style;
	String text;
	FontFormat format;
}
