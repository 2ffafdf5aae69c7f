package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;
import android.util.SparseIntArray;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.cvcalc.doc.Cell;

/**
 * Calculates the width and height of cells.
 */
public abstract class AbstractCellSizer {
    /** the book contains the target sheet */
    protected CalcBook book = null;

    /** the target sheet */
    protected CVSheet sheet = null;

    /** the paint object that measures text */
    protected Paint textPaint = ShapePaints.createPaint();

    /** the paint object that provides font metrics */
    protected Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    /** used text format */
    protected FontFormat defaultFont;

    /** cached width information */
    private int[] columnIndexes = null;
    private short[] columnWidths = null;
    private short columnCount;
    
    protected short maxColumnWidth;

    /** The height (twips) a new sheet's rows start with; the sizers reset the default row height to it. */
    protected final short initialRowHeight = com.tf.spreadsheet.doc.Worksheet.defaultRowHeight;
    
    /** cached line heights */
    private SparseIntArray styleHeights = new SparseIntArray();

    /** whether this instance already has the measurements */
    public boolean measured;

    /** padding applied for text cells */
    float padding;

    /**
     * 
     * @param book
     * 		the target book
     */
    public AbstractCellSizer(CalcBook book) {
        this.book = book;
        this.measured = false;

        this.textPaint.setTextSize(FontFormat.toPixels(FontFormatList.defaultHeight, 1));
        this.padding = PaintUtils.getIndentWidth(textPaint, 1);
    }

    /* ------------------------------------
     * row model updating methods
     * ------------------------------------ 
     */

    /**
     * Retrieves all column widths in the target range.
     * @param range
     * 		target cell range
     */
    public final void computeColumnWidths(SheetRegion range) {
    	this.sheet = book.getSheetByIndex(range.getSheetIndex(book));
    	defaultFont = sheet.getFontByFormat(sheet.getXfByIndex(0));
        ColumnList segments = ((ColumnList) this.sheet.getColumnModel());
        
    	// reset column model
        int size = segments.spanCount();
        this.columnIndexes = new int[size];
        this.columnWidths = new short[size];
        short maxColumnWidth = 0;
        int j = 0;
    	for (int i = 0; i < size; i++) {
            OutlineRange os = segments.getRange(i);
            if (os != null) {
                // remember the run index
                columnIndexes[j] = i;
                
                final short width = getStyleHeight(os.getFormatIndex());
                if (maxColumnWidth < width) {
                    maxColumnWidth = width;
                }
                
                columnWidths[j] = width;
                j++;
            }
        }
    	
        // increases the max column width with the default cell fonts
    	if (maxColumnWidth == 0) {
    		this.maxColumnWidth = (short) Math.max(maxColumnWidth, Math.max(this.sheet.getRowHeight(), getStyleHeight(this.sheet.getDefaultXfIndex())));
    		
    	} else {
    		this.maxColumnWidth = maxColumnWidth;
    	}
    	
    	this.columnCount = (short)j;

        for (int rangeIndex = 0, rangeCount = range.size();
                rangeIndex < rangeCount; rangeIndex++) {
            final CellRange cs = range.get(rangeIndex);
            
            // Whole-sheet ranges go through the merged path; others are set by row span.
            if (cs.isWholeSheet(book)) { // when region is whole sheet
                applyMergedWidth(cs);
            } else {
                setColumnWidth(cs.firstRow, cs.lastRow);
            }
        }
    }
    
    protected abstract void setColumnWidth(int firstRow, int lastRow);
    
    protected abstract void applyMergedWidth(CellRange range);
    

    /**
     * Retrieves the height of the target row, including all cells.
     */
    protected final short getRowMaxWidth(Cell cells, int row) {
    	final short c1 = (short) cells.firstIndex();
    	final short c2 = (short) cells.lastIndex();
    	
        final int count = this.columnCount;
        short max = 0;
        
    	for (int i = 0; i < count; i++) {
            int column = columnIndexes[i];
            // Takes the maximum over run columns outside this row's cell span, or inside it with
            // no cell in this row.
            if (column < c1 || column > c2
            		|| sheet.getCell(row, column) == null) {
            		
            	max = (short) Math.max(max, columnWidths[i]);
            }
        }
        
        return max;
    }
    
    protected final short getRowWidth(int row) {
        Cell cells = sheet.getRowInfo(row);
        if (cells == null) {
            // Rows with no info take the maximum column width.
            return maxColumnWidth;
        }

        // first, compute the maximum width of all nodes involved
        short width = computeCellWidth(cells, row);
        
		// measure style height
        short cellsHeight = cells.hasFormat() ? getStyleHeight(cells.getFormatIndex()) : 0;
        
    	// The result is at least the maximum column width and at least the row's own style height.
    	return (short)Math.max(Math.max(cellsHeight, maxColumnWidth), width); 
    }
    
    protected abstract short computeCellWidth(Cell cells, int row);
    
    /* ------------------------------------
     * utility methods
     * ------------------------------------ 
     */
    
    /**
     * Retrieves the height of the given style.
     */
    protected final short getStyleHeight(short styleIndex) {
        // Heights are cached per style index; -1 marks a miss, since a stored height is never
        // negative.
        int height1 = this.styleHeights.get(styleIndex, -1);

        if (height1 >= 0) {
            return (short)height1;

        } else {
            // get the height
        	short height;
            CellFormat xf = sheet.getXfByIndex(styleIndex);
            FontFormat font = sheet.getFontByFormat(xf);
            
            // The default font uses the sheet's default height without measuring.
            if (font == defaultFont) {
            	height = sheet.getRowHeight();
            	
            } else {
	            PaintUtils.applyFontStyle(textPaint, font, 1f);
	            
	            Paint.FontMetrics metric = this.fontMetrics;
	            textPaint.getFontMetrics(metric);
	
	            float realHeight = PaintUtils.getAscentWithStyle(metric, font);
	            realHeight += PaintUtils.getDescentWithStyle(metric, font);
	
	            // Ascent plus descent in pixels, converted to twips and rounded to the nearest
	            // unit.
	            height = (short)(Units.pixelsToTwipsExact(realHeight) + .5);
            }
            
            this.styleHeights.put(styleIndex, height);
            
            return height;
        }
    }

    /**
     * Measures the text with word wrapping, considering explicit line breaks.
     * 
     * @param cell
     * 			the cell whose formatted text is measured
     * @param width
     * 			the maximum width
     * @param style
     * 			the style index
     * @return
     * 			a text height
     */
    protected final int measureWrappedHeight(CellAttributeAccessor cell, CellFormat style, int width) {
        // Counting starts at one line; every explicit break or overflow adds one.
        int totalHeight = 1;

        Paint paint = this.textPaint;
        PaintUtils.applyFontStyle(paint, this.sheet.getFontByFormat(style), 1f);
        // The usable width is the cell width minus an indent on each side.
        int realWidth = (int) (width - 2 * PaintUtils.getIndentWidth(paint, 1));

        int curWidth = 0;
        char[] chars = this.sheet.getFormattedCellChars(cell, style.fontIndex);
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\n') {
                totalHeight++;
                curWidth = 0;   // wrap on explicit line break

            } else {
                int w = (int) paint.measureText(chars, i, 1);
                curWidth += w;

                if (curWidth > realWidth) {
                    // the current line is ended
                    totalHeight++;
                    // The glyph that overflowed starts the next line, so its width carries over.
                    curWidth = w;   // start from the last glyph
                }
            }
        }

        return getLineHeight(paint) * totalHeight;
    }

    private int getLineHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = this.fontMetrics;
        paint.getFontMetrics(fontMetrics);

        // Line height is leading plus the text height from ascent to descent, converted to twips
        // and truncated.
        float height = fontMetrics.leading - fontMetrics.ascent;
        height += fontMetrics.descent;

        return (int)Units.pixelsToTwipsExact(height);
    }
    
    /**
	 * Measures the height of text with font styles.
	 *
	 * @param style
	 *                the style used
	 * @param spans
	 * 			style spans
	 * @return
	 *                a text height
	 */
	protected final int measureRichHeight(CellFormat style, StyleRun[] spans) {
		Paint paint = this.textPaint;

		PaintUtils.applyFontStyle(paint, this.sheet.getFontByFormat(style), 1f);

		int res = getLineHeight(paint);
		// The floor of -1 has no effect once any height is zero or above.
		res = Math.max(-1, res);

		for (int i = 0; i < spans.length; i++) {
			PaintUtils.applyFontStyle(paint, (FontFormat)this.book.numberFormats.get(spans[i].formatIndex), 1f);

			int h = getLineHeight(paint);
			res = Math.max(res, h);
		}

		return res;
	}
    
    /**
	 * Measures the text with word wrapping, considering explicit line breaks.
	 * 
	 * @param cell
	 *                the cell whose formatted text is measured
	 * @param width
	 *                the maximum width
	 * @param style
	 *                the style index
	 * @param spans 
	 * 			style spans
	 * @return a text height
	 */
	protected final int measureRichWrappedHeight(CellAttributeAccessor cell,
			CellFormat style, int width, StyleRun[] spans) {

		int totalHeight = 0;

		Paint paint = this.textPaint;

		int curWidth = 0; // mutable
		int lastHeight;
		int curHeight;
		int maxj;

		char[] chars = this.sheet.getFormattedCellChars(cell, style.fontIndex);
		int maxi = spans.length;
		FontFormatList sss = this.book.numberFormats;

		// Text before the first span is laid out with the cell font's line height.
		if (spans[0].charIndex > 0) {
			PaintUtils.applyFontStyle(paint, this.sheet.getFontByFormat(style), 1f);
			lastHeight = getLineHeight(paint);

			for (int j = 0; j < spans[0].charIndex; j++) {
				if (chars[j] == '\n') {
					totalHeight += lastHeight;
					curWidth = 0; // wrap on explicit line break

				} else {
					curWidth = (int) (curWidth + paint.measureText(chars, j, 1));

					if (curWidth > width) {
						// the current line is ended
						totalHeight += lastHeight;
						curWidth = 0; // start a new line
					}
				}
			}

		} else {
			// -1 means the first span's line height alone sets lastHeight.
			lastHeight = -1;
		}

		for (int i = 0; i < maxi; i++) {
			PaintUtils.applyFontStyle(paint, (FontFormat)sss.get(spans[i].formatIndex), 1f);

			curHeight = getLineHeight(paint);
			// lastHeight only grows, so each line break adds the tallest line height seen so far.
			lastHeight = Math.max(lastHeight, curHeight);

			if (i == maxi - 1) {
				maxj = chars.length;
			} else {
				maxj = spans[i + 1].charIndex;
			}

			for (int j = spans[i].charIndex; j < maxj; j++) {
				if (chars[j] == '\n') {
					totalHeight += lastHeight;
					curWidth = 0; // wrap on explicit line break

				} else {
					curWidth = (int) (curWidth + paint.measureText(chars, j, 1));

					if (curWidth > width) {
						// the current line is ended
						totalHeight += lastHeight;
						curWidth = 0;   // start a new line
					}
				}
			}
		}

		// The final, unbroken line is added at the end; the indents are not subtracted from width
		// here.
		return totalHeight + lastHeight;
	}
    
	/**
	 * Calculates the available width of text in pixels.
	 * 
	 * @param style
	 *            the style index
	 * @param cellWidth
	 *            a desired cell width
	 * @return a value of upper limit
	 */
	protected final int getTextWidthLimit(CellFormat style, int cellWidth) {
		Paint paint = this.textPaint;

		PaintUtils.applyFontStyle(paint, this.sheet.getFontByFormat(style), 1f);

		// Indents on both sides are subtracted; a narrow cell can give a negative limit.
		int maxWidth = (int) (cellWidth - 2 * PaintUtils.getIndentWidth(paint, 1));

		return maxWidth;
	}
}
