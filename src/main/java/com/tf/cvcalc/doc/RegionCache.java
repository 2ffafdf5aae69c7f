/*
 * Grid of cached results for one range. Slot [r][c] belongs to the cell at startRow+r, startCol+c,
 * and a null slot has not been filled yet.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.lang.reflect.Array;

final class RegionCache {
	int startRow;
	int startCol;
	Object cache[][];

	RegionCache(CellRange range) {
		startRow = range.firstRow;
		startCol = range.firstCol;
		int[] dimensions = new int[2];
		dimensions[0] = range.rowCount();
		dimensions[1] = range.colCount();
		cache = (Object[][])Array.newInstance(Object.class, dimensions);
	}
}
