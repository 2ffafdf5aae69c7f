/*
 * Turns a list of text pieces into rows and draws them on a canvas, with alignment, strikethrough
 * and underline. setSegments splits the pieces at newline characters, and layout then fills
 * TextLine rows within the canvas width minus the left margin. A piece that does not fit is broken
 * character by character into new rows. draw then paints the rows in order. Calls must run as
 * setSegments, then layout, then draw, and pageNumber and pageTotal must be set before layout
 * because layoutSegment reads them.
 */
package com.tf.thinkdroid.calc.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.FieldValue;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.calcchart.view.util.TextWidthMeasurer;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

public final class TextLayout {
	/** 字句の配列 */
	private FieldValue[] segments = null;
	/** 水平方向の整列
	 * -1: 左端, 0: 中央, 1: 右端
	 */
	int horizontalAlign = -1;
	/** 垂直方向の整列
	 * 0: 中央, 1: 下端, それ以外: 上端
	 */
	int verticalAlign = -1;
	/** ブックへの参照 */
	CalcBook sheet = null;
	/** 書式の配列 */
	transient FontFormatList formatTable = null;
	/** 行の配列 */
	private Vector lines = new Vector();
	/** 行の総高さ */
	private int totalHeight = 0;
	/** 余白・倍率・描画用ペイントの参照 */
	SheetPrintTask metrics = null;
	/** 有効な幅 */
	private int availableWidth = 0;
	/** 有効な高さ */
	private int availableHeight = 0;
	//*** デバイスコンテントのプロパティ ***//
	Canvas canvas = null;
	/**
	 * Replaced for each segment in layoutSegment and again in draw, so it only holds metrics for
	 * the most recent font applied.
	 */
	android.graphics.Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	/**
	 * layoutSegment points this at the print task's paint, so wrapLine and draw measure and style
	 * that same object.
	 */
	Paint paint = ShapePaints.createPaint();
	/**
	 * Printed in place of a segment whose value is the page-number marker; read during layout, not
	 * during draw.
	 */
	int pageNumber;
	int pageTotal;

	public TextLayout (CVSheet sheet, SheetPrintTask dc) {
		this.sheet = sheet.getWorkbook();
		// Indexed by each segment's index to get the FontFormat that styles it.
		this.formatTable = this.sheet.numberFormats;
		metrics = dc;
	}

	/** 文字列を解析して
	 * {@link #segments} に構造化された文字列を設定する
	 * @param strs 解析対象の文字列を持つ {@link FieldValue} の配列
	 */
	public final void setSegments (FieldValue[] strs) {
		// Each value is cut at every "\n", so "A\nB" becomes "A", "\n", "B". A trailing newline
		// also adds an empty piece, so "A\n" becomes "A", "\n", "". A null input leaves an empty
		// array.
		ArrayList list = new ArrayList();
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				FieldValue fv = strs[ i ];
				String s = fv.value.toString();
				while (true) {
					int idx = s.indexOf("\n");
					// Each piece is a clone, so it keeps the source's format index while its value
					// is replaced.
					FieldValue newFV = (FieldValue)fv.clone();
					if (idx == -1) {
						// A value that is not a String and has no newline keeps its original
						// object, so layoutSegment can still match the page markers or evaluate
						// it.
						if (fv.value instanceof String) {
							newFV.value = s;
						}
						list.add(newFV);
						break;
					}
					newFV.value = s.substring(0, idx);
					list.add(newFV);
					newFV = (FieldValue)fv.clone();
					newFV.value = "\n";
					list.add(newFV);
					s = s.substring(idx + 1);
				}
			}
		}
		int sz = list.size();
		this.segments = new FieldValue[sz];
		for (int i = 0; i < sz; i++) {
			this.segments[i] = (FieldValue)list.get(i);
		}
	}
	
	/**
	 * 行を構築します。
	 * @param canvas Canvasオブジェクト
	 */
	final void layout(Canvas canvas) {
		// Cleared so that calling layout again does not stack the old rows under the new ones.
		this.lines.removeAllElements();
		/* 有効な領域を限定 */
		double leftWidth = metrics.getLeftMargin();
		availableWidth = (int)(canvas.getWidth() - leftWidth);
		availableHeight = (int)(canvas.getHeight() - metrics.getTopMargin() - metrics.getBottomMargin());
		/* 行を新調 */
		TextLine line = new TextLine(this); 
		/* 各セグメントを行に配置 */
		if (segments != null) {
			// Holds only the result of the last non-newline segment. The last line that wrapLine
			// adds is taken back as the open line, so each line is added only once.
			boolean flag = false;
			for (int i = 0; i < segments.length; i++) {
				/* 改行の場合 */
				if(segments[i].value.equals("\n")) {
					// A newline closes the open row even when it has no runs; such a row keeps
					// height 0.
					lines.addElement(line);
					line = new TextLine(this);
				} else {
					/* セグメントを配置 */
					int count = lines.size();
					flag = layoutSegment(line, segments[i], availableWidth);
					if (lines.size() > count) {
						line = (TextLine)lines.remove(lines.size() - 1);
						flag = true;
					}
				}
			}
			if (flag) lines.addElement(line);
			// Only rows in the list count toward the total; it is used for vertical centering and
			// bottom alignment in draw.
			for (int i = totalHeight = 0; i < lines.size(); i ++) {
				totalHeight += ((TextLine)lines.elementAt(i)).height;
			}
		}
	}

	/**
	 * シングルセグメントの文字のレイアウト
	 * 
	 * @param line
	 *            行
	 * @param segment
	 *            シングルセグメント
	 * @param domainWidth
	 *            有効な幅
	 * @return 行に収まった場合 true、折り返した場合 false
	 */
	private boolean layoutSegment (TextLine line, FieldValue segment, int domainWidth) {
		/* メトリックスをリフレッシュ */
		line.owner.fontMetrics = new Paint.FontMetrics();
		TextWidthMeasurer fm = new TextWidthMeasurer();
		/* 文字列のフォントの取得 */
		line.owner.paint = line.owner.metrics.paint;
		// The format is stored on the line so that addRun and wrapLine attach it to the runs they
		// create.
		line.format = (FontFormat)line.owner.formatTable.get(segment.index);
		PaintUtils.applyFontStyle(line.owner.paint, line.format, line.owner.metrics.scale);
		line.owner.paint.getFontMetrics(line.owner.fontMetrics);
		fm.setPaint(line.owner.paint);
		/* 文字列を読み込み */
		Object address = segment.value;
		if (address instanceof String) {
			// 参照が文字列の場合
			line.text = address.toString();
		} else if(address.equals(FieldValue.TYPE_CONSTANT_ONE)) {
			// ページ番号
			line.text = String.valueOf(line.owner.pageNumber);
		} else if(address.equals(FieldValue.TYPE_BOOLEAN)) {
			// ページの合計
			line.text = String.valueOf(line.owner.pageTotal);
		} else {
			// Any value other than a string or a page marker is evaluated against the book to get
			// its text.
			line.text = FieldValue.evaluate(line.owner.sheet, segment, true);
		}
		/* セグメントを代入 */
		line.metrics = line.owner.fontMetrics;
		/* セグメントの幅を計算 */
		fm.setPaint(line.owner.paint);
		// The width is truncated to whole pixels, and the fit test below uses that value.
		line.textWidth = (int)fm.measureWidth(line.text);
		/* セグメントの追加 */
		if (domainWidth >= line.width + line.textWidth) {
			line.addRun(line.text, line.style,
					line.textWidth, line.format,
					line.font, line.metrics);
			return true;
		} else {
			// wrapLine starts the text at the row's current width and adds the filled rows to
			// lines itself.
			wrapLine(line);
			return false;
		}
	}

	/** 文字列の折り返し
	 * @param line 対象行
	 */
	private final void wrapLine (TextLine line) {
		Paint.FontMetrics fm = line.metrics;
		TextWidthMeasurer tf = new TextWidthMeasurer();
		int start = 0;
		// width is where the row already ends, and each run gets lineWidth - width, so only the
		// new characters count. Example: row 60, limit 100, 15 per character gives 75, 90, then
		// 105 > 100, so a run 30 wide is added and the third character starts a new row at 15.
		int width = line.width;
		FontFormat format = line.format;
		Font font = line.font;
		byte style = line.style;
		String str = line.text;
		int end = 0;
		int lineWidth = width;
		TextLine current = line;
		/* 一文字ずつ幅を加算し、有効な幅を超えたら改行する */
		for (; end < str.length(); end++) {
			// Measured with the paint field that layoutSegment has just styled for this segment's
			// format.
			tf.setPaint(paint);
			int charWidth = (int)tf.measureWidth(str.substring(end, end + 1));
			if (lineWidth + charWidth > availableWidth) {
				String newStr = str.substring(start, end);
				/* 空の文字列は追加しない */
				if (newStr.length() != 0) {
					current.addRun
						( newStr, style,
						   lineWidth - width, format, font, fm );
				}
				// The row is closed even when nothing was added to it, for example when the first
				// character already overflows.
				lines.addElement(current);
				current = new TextLine(this);
				width = 0;
				// The character that overflowed becomes the first width on the new row.
				lineWidth = charWidth;
				start = end;
			} else {
				lineWidth += charWidth;
			}
		}
		/* 残った文字を追加 */
		if (end != start) {
			current.addRun
				(str.substring(start, end), style,
				 lineWidth - width, format, font, fm);
			lines.addElement(current);
		}
	}
	
	/**
	 * 文字列の描画
	 * @param canvas 親のCanvas
	 */
	final void draw (Canvas canvas) {
		/* マージン設定 */
		int diffHeight = (int)metrics.getTopMargin();
		int diffWidth = (int)metrics.getBottomMargin();
		int leftMargin = (int)metrics.getLeftMargin();
		/* フォントの取得 */
		fontMetrics = new Paint.FontMetrics();
		TextWidthMeasurer fm = new TextWidthMeasurer();
		/* 縦方向の整理の補正 */
		switch (verticalAlign) {
			case 0:
				// The subtraction runs before the shift, so a scaled height of 200 and totalHeight
				// 40 give (200 - 40) / 2 = 80.
				diffHeight = (int)(canvas.getHeight() / metrics.scale) - totalHeight >> 1;
				break;
			case 1:
				// The bottom margin value, held in diffWidth, is kept clear below the rows.
				diffHeight = (int)(canvas.getHeight() / metrics.scale - diffWidth - totalHeight);
				break;
		}
		/* 横方向の整理の補正 */
		int diffWidth2 = 0;
		/* それぞれの行の描画 */
		int size = lines.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				TextLine line = (TextLine)lines.elementAt(i);
				switch (horizontalAlign) {
					case -1:
						diffWidth2 = leftMargin;
						break;
					case 0:
						// The same order applies: a scaled width of 300 and a row 100 wide start
						// at 100.
						diffWidth2 = (int)(canvas.getWidth() / metrics.scale) - line.width >> 1;
						break;
					case 1:
						diffWidth2 = (int)(canvas.getWidth() / metrics.scale - leftMargin - line.width);
						break;
				}
				/* 順番に書き込み */
				diffHeight += line.height;
				for (int j = 0; j < line.runs.size(); j++) {
					TextRun run = (TextRun)line.runs.elementAt(j);
					FontFormat format = run.format;
					PaintUtils.applyFontStyle(paint, format, metrics.scale);
					paint.getFontMetrics(fontMetrics);
					fm.setPaint(paint);
					/* 書式による位置の補正 */
					if (format.isShadow()) {
						// Shadowed text raises the baseline by one full font height, and the
						// change carries on to every later run and row.
						diffHeight -= (int)(fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
					}
					/* 文字列の書き込み */
					canvas.drawText(run.text, diffWidth2, diffHeight, paint);
					/* 取り消し線 */
					int x1 = diffWidth2;
					int x2 = diffWidth2 + run.width;
					int y1 = diffHeight;
					int y2 = diffHeight;
					if ((format.isStrikethrough())) {
						y1 = diffHeight + (int)(fontMetrics.ascent / 2.5);
						if ((format.isShadow())) {
							y1 = (int)(y1 + fontMetrics.ascent * 0.3333);
						}
						y2 = y1;
						canvas.drawLine(x1, y1, x2, y2, metrics.paint);
					}
					/* アンダーライン
					 * 1, 33 : 下線1本
					 * 2, 34 : 下線2本
					 */
					switch (format.getUnderline()) {
						case 1:
						case 33:
							// The single underline sits one descent below the baseline.
							y1 = (int)(diffHeight + fontMetrics.descent);
							y2 = y1;
							canvas.drawLine(x1, y1, x2, y2, metrics.paint);
							break;
						case 2:
						case 34:
							y1 = (int)(diffHeight + fontMetrics.descent);
							y2 = y1;
							canvas.drawLine(x1, y1, x2, y2, metrics.paint);
							// The second underline is drawn on the baseline itself.
							y1 = diffHeight;
							y2 = diffHeight;
							canvas.drawLine(x1, y1, x2, y2, metrics.paint);
							break;
					}
					/* 順番に次の文字の起点 */
					diffWidth2 += run.width;
				}
			}
		}
	}

}
