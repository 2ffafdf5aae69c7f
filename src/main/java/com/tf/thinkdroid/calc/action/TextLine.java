/*
 * One row of styled runs, together with scratch fields that TextLayout fills for the segment it is
 * placing. The width grows with each run added, and the height is reset from the font metrics of
 * the most recently added run.
 */
package com.tf.thinkdroid.calc.action;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Font;
import java.util.Vector;

final class TextLine {
	Vector runs;
	int width;
	int height;
	final TextLayout owner;
	/**
	 * The fields from here on describe only the current segment; wrapLine reads them to build
	 * runs.
	 */
	transient int textWidth;
	transient Paint.FontMetrics metrics;
	transient Font font;
	transient byte style;
	transient String text;
	transient FontFormat format;

	TextLine(TextLayout owner) {
		this.owner = owner;
		this.runs = new Vector();
		this.width = 0;
		this.height = 0;
		this.textWidth = 0;
		this.metrics = null;
		this.font = null;
		this.style = 0;
		this.text = "";
		this.format = null;
	}

	/** 文字を追加
	 * @param str  格納文字列
	 * @param style スタイル
	 * @param width セグメントの幅
	 * @param jfont	書式
	 * @param font フォント
	 * @param fm   フォントメトリクス
	 */
	public void addRun (String str, byte style, int width, 
			FontFormat jfont, Font font, Paint.FontMetrics fm) {
		TextRun Tseg = new TextRun();
		Tseg.text   = str;
		Tseg.format = jfont;
		Tseg.font   = font;
		Tseg.style  = style;
		Tseg.width  = width;
		this.runs.addElement(Tseg);
		this.width += width;
		// The height is overwritten, not maximised: a run with descent 5, ascent -15 and leading 2
		// makes the row 22 high, whatever earlier runs measured.
		this.height = (int)(fm.descent - fm.ascent + fm.leading);
	}
}
