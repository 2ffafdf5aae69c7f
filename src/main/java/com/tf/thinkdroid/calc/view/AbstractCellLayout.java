package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.drawing.view.ShapePaints;

/**
 * Calculates the widths of cells and builds the column model of a sheet.
 */
public abstract class AbstractCellLayout {
	/** the book contains the target sheet */
	protected CalcBook book = null;

	/** the target sheet */
	protected CVSheet sheet = null;

    /** the column model being computed */
    protected ColumnList columnWidths = null;

    /** the column format runs of the sheet */
    protected ColumnList segments = null;

	/** the paint object that measures text */
	protected Paint textPaint = ShapePaints.createPaint();

	/** the font metrics buffer */
	protected Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

	/** whether this instance already has the measurements */
	public boolean measured;

	/** whether to measure only the first row of each range */
	protected boolean compact;

	/** the text indent on both sides */
	float padding;
	
	private AbstractCellLayout(CalcBook book, boolean compact) {
		this.book = book;
		this.measured = false;
		this.compact = false;
		
		this.textPaint.setTextSize(FontFormat.toPixels(FontFormatList.defaultHeight, 1));
		this.padding = 2 * PaintUtils.getIndentWidth(textPaint, 1);
	}

	public AbstractCellLayout(CalcBook book) {
		this(book, false);
	}

	/**
	 * Updates the column model in the target range.  
	 * @param range the target range
	 */
	public final void updateLayout(SheetRegion range, boolean dpu) {
		// Resolves the target sheet, its format runs and a fresh column model on every call, so
		// state from an earlier range never carries over.
		this.sheet = book.getSheetByIndex(range.getSheetIndex(book));
		this.segments = ((ColumnList) sheet.getColumnModel());
    	this.columnWidths = createColumnModel(sheet);
    	
    	// measure cell widths
    	for (int rangeIndex = 0, rangeCount = range.size();
    			rangeIndex < rangeCount; rangeIndex++) {
    		final CellRange cs = range.get(rangeIndex);
    		final short c1 = cs.firstCol;
    		final short c2 = cs.lastCol;
    		final int r1, r2;

    		// A range spanning all rows is limited to the rows that hold cells in the column span;
    		// in compact mode only the first such row is measured.
    		if (cs.spansAllRows(sheet)) {
    			r1 = sheet.findFirstCellIndex(c1, c2);
    			if (compact) {
    				r2 = r1;
    			} else {
    				r2 = sheet.findColumnEnd(c1, c2);
    			}
    			
    		} else {
    			// A partial range is clipped to the sheet's used rows, so rows outside the sheet
    			// are never visited.
    			r1 = Math.max(sheet.getFirstRow(), cs.firstRow);
    			if (compact) {
    				r2 = r1;

    			} else {
    				r2 = Math.min(sheet.getLastRow(), cs.lastRow);
    			}
    		}
    		
    		for (int row = r1; row <= r2; row++) {
    			Cell cells = sheet.getRowInfo(row);
    			// Rows with no info or hidden rows add nothing to the width.
    			if(cells == null || cells.isHidden()) {
    				continue;
    			}
    
    			// Only the columns where this row's cells and the range overlap are measured; with
    			// no overlap c3 exceeds c4 and the loop is skipped.
    			final int c3 = Math.max(cells.firstIndex(), c1);
    			final int c4 = Math.min(cells.lastIndex(), c2);
    			for (int col = c3; col <= c4; col++) {
    				// Hidden columns are skipped.
    				if (this.segments.findSpan(col) != null && this.segments.findSpan(col).isHidden()) {
    					continue;
    				}
    
    				// The measured width is narrowed to a short before it is stored for this
    				// single column.
    				final short height = (short)Math.max(this.getCellWidth(row, col), getRowHeight(col));
    				this.columnWidths.setWidth(col, col, height);
    			}
    		}
    	}
     	
    	// A second pass over the same ranges, run after every width is set, so run splitting sees
    	// the final widths.
    	for (int rangeIndex = 0, rangeCount = range.size();
    			rangeIndex < rangeCount; rangeIndex++) {
    		final CellRange cs = range.get(rangeIndex);
    		final short c1 = cs.firstCol;
    		final short c2 = cs.lastCol;
    		final int r1, r2;

			if (cs.spansAllRows(sheet)) {
				r1 = sheet.findFirstCellIndex(c1, c2);
				if (compact) {
					r2 = r1;
				} else {
					r2 = sheet.findColumnEnd(c1, c2);
				}
				
			} else {
    			r1 = Math.max(sheet.getFirstRow(), cs.firstRow);
				if (compact) {
					r2 = r1;

				} else {
   	    			r2 = Math.min(sheet.getLastRow(), cs.lastRow);
				}
    		}
    		
    		// Starts as an empty span (first at the max column, last at 0); rows that overlap
    		// c1..c2 widen it.
    		int ccFirst = book.getMaxColumn();
    		int ccLast = 0;
    		for (int row = r1; row <= r2; row++) {
				Cell cells = sheet.getRowInfo(row);
				if (cells == null || cells.isHidden()) {
					continue;
				}
				
				if (cells.matches(c1, c2)) {
					ccFirst = Math.min(cells.firstIndex(), ccFirst);
					ccLast = Math.max(cells.lastIndex(), ccLast);
				}
			}

			// The span is clipped back to the range, so columns outside it are never split or
			// invalidated.
			ccFirst = Math.max(c1, ccFirst);
			ccLast = Math.min(c2, ccLast);
    		
			/* 
			 * Split each run where the column width changes.
			 */
			for (int segI = 0; segI < this.segments.spanCount(); segI++) {
				OutlineRange os = this.segments.getRange(segI);
				// Runs are walked in column order: runs wholly before the span are skipped and the
				// walk stops at the first run past it.
				if (os.getEndIndex() < ccFirst) {
					continue;
					
				} else if (os.getStartIndex() > ccLast) {
					break;
				}
				
                // A run of one column cannot be split.
                if (os != null && os.getStartIndex() != os.getEndIndex()) {
                    short last = -1;
                    for (int c = os.getStartIndex(); c <= os.getEndIndex(); c++) {
                    	// Cuts the run at each column whose width differs from the column before
                    	// it; for widths 10,10,12 it cuts at the third column.
                    	if (c != os.getStartIndex() && last != getRowHeight(c)) {
                    		// maybe split
                    		this.segments.splitRange(segI, c);
                    	}
                       	last = getRowHeight(c);
                    }
                }
			}
			
			// Every column in the clipped span is invalidated once after splitting.
			for (int col = ccFirst; col <= ccLast; col++) {
				invalidateColumn(col);
			}
		}
	}
	
	/* ------------------------------------
	 * utility methods
	 * ------------------------------------ 
	 */
	
	protected short getRowHeight(int i) {
        return this.columnWidths.getColumnWidth(i);
    }
	
	/**
	 * Measures the text and return its the pixel width in screen.
	 * @param chars the source Unicode text 
	 * @param style the style used
	 * @param spans style spans
	 * @return the width of glyphs
	 */
	protected final int measureRuns(char[] chars, CellFormat style, StyleRun[] spans) {
		final Paint paint = this.textPaint;
		final CalcBook book = this.book;

		// The total starts at -1, so the result is one less than the summed glyph widths.
		int res = -1;

		// Text before the first span is measured with the cell's own font.
		if (spans[0].charIndex > 0) {
			PaintUtils.applyFontStyle(paint, this.sheet.getFontByFormat(style), 1.0F);
			res += paint.measureText(chars, 0, spans[0].charIndex);
		}

		for (int i = 0; i < spans.length; i++) {
			PaintUtils.applyFontStyle(paint, (FontFormat)book.numberFormats.get(spans[i].formatIndex), 1.0F);
			int len;
			// The last span runs to the end of the text; the others end where the next span
			// starts.
			if (i == spans.length - 1) {
				len = chars.length;
			} else {
				len = spans[i + 1].charIndex - spans[i].charIndex;
			}
			
			// The length is clamped so the measured slice never runs past the end of the array.
			if (spans[i].charIndex + len > chars.length) {
				len = chars.length - spans[i].charIndex;
			}
			res += paint.measureText(chars, spans[i].charIndex, len);
		}

		return res;
	}
	
	/**
	 * Measures the text and return its the pixel width in screen.
	 * @param chars the source Unicode text 
	 * @param style the style used
	 * @return the width of glyphs
	 */
	protected final int measureText(char[] chars, CellFormat style) {
		final Paint paint = this.textPaint;
		PaintUtils.applyFontStyle(paint, this.sheet.getFontByFormat(style), 1.0F);
		
		return (int) paint.measureText(chars, 0, chars.length);
	}

	/**
	 * Gets the width of a cell.
	 */
	protected abstract int getCellWidth(int row, int col);

	/**
	 * Creates a new column model. 
	 */
	protected abstract ColumnList createColumnModel(CVSheet sheet);
	
	protected abstract void invalidateColumn(int col);
}
