package com.tf.thinkdroid.calc.view;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.List;

/**
 * The variables for drawing.
 *
 */
final class CellDrawInfo {
	
	CellAttributeAccessor sheet;
	
	int left;
	int top;
	
	int startRow;
	int endRow;
	int startCol;
	int endCol;
	/** the cell whose text overflows, and the width the text covers */
	int firstCol;
	int width;
	/**
	 * -1 marks that nothing has been recorded yet.
	 */
	int lastStart = -1;
	int lastEnd = -1;
	
	int[] widths;
	CellFormat format;
	List items;
	
	/**
	 * -1 marks an empty cache.
	 */
	int cachedIndex = -1;
	int cachedCount = -1;
	
	boolean dirty = false;
	
    /** the zoom ratio */
    float scale;

	private CellDrawInfo() {}

	/**
	 * The byte argument only selects the constructor.
	 */
	CellDrawInfo(byte dummy) {
		this();
	}
	
}
