/*
 * Keeps the same book, font format list, alignment, line and paint state as TextLayout, but takes
 * its margins and scale from a CalcPrintAction. The constructor fills only the book, the format
 * list and that action.
 */
package com.tf.thinkdroid.calc.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.FieldValue;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.util.Vector;

public final class TextLayoutVariant {
	/** 字句の配列 */
	private FieldValue[] segments = null;
	/** 水平方向の整列 */
	private int horizontalAlign = -1;
	/** 垂直方向の整列 */
	private int verticalAlign = -1;
	/** ブックへの参照 */
	private CalcBook sheet = null;
	/** 書式の配列 */
	transient private FontFormatList formatTable = null;
	/** 行の配列 */
	private Vector lines = new Vector();
	/** 行の総高さ */
	private int totalHeight = 0;
	/** 余白・倍率の参照 */
	private CalcPrintAction metrics = null;
	/** 有効な幅 */
	private int availableWidth = 0;
	/** 有効な高さ */
	private int availableHeight = 0;
	//*** デバイスコンテントのプロパティ ***//
	private Canvas canvas = null;
	private android.graphics.Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	private Paint paint = ShapePaints.createPaint();

	public TextLayoutVariant (CVSheet sheet, CalcPrintAction dc) {
		this.sheet = sheet.getWorkbook();
		// The format list comes from the sheet's book, the same source TextLayout uses.
		this.formatTable = this.sheet.numberFormats;
		metrics = dc;
	}

}
