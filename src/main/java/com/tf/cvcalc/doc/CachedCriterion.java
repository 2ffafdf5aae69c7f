/*
 * Tests a cell by evaluating a formula at that cell, with one cached result per cell. The
 * constructor builds a RegionCache for each raw range of the region, keyed by the range. matches
 * finds the range that contains the cell and reuses the value stored in its slot. Otherwise it
 * evaluates the formula bytes at that position and stores the result, then turns the result into a
 * boolean.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CachedCriterion extends CellCriterion {
	private byte[] data;
	private Map regions;

	public CachedCriterion(Worksheet sheet, int rangeIndex, byte[] rangeData) {
		data = rangeData;
		regions = new HashMap();
		SheetRegion region = sheet.seriesIndex.getKey(rangeIndex);
		int i = 0;
		while(i < region.size()) {
			CellRange range = region.getRaw(i);
			regions.put(range, new RegionCache(range));
			i += 1;
		}
	}

	@Override
	public final boolean matches(WorkbookDocument doc, int sheetIndex, int rowIndex, int colIndex) {
		// Without formula bytes no cell matches.
		if(data != null) {
			Iterator iterator = regions.keySet().iterator();
			RegionCache entry;
			while(true) {
				if(!iterator.hasNext()) {
					entry = null;
					break;
				}
				CellRange range = (CellRange)iterator.next();
				if(range.contains(rowIndex, colIndex)) {
					entry = (RegionCache)regions.get(range);
					break;
				}
			}

			// The cell must lie in one of the region's ranges. Its offsets from that range's first
			// row and column pick the cache slot.
			Object value = entry.cache[rowIndex - entry.startRow][colIndex - entry.startCol];
			if(value == null) {
				value = doc.getFormulaEngine().getEvaluator().evaluate(data, sheetIndex, rowIndex, colIndex);
				entry.cache[rowIndex - entry.startRow][colIndex - entry.startCol] = value;
			}
			// A Boolean is used as is, a Number is true when nonzero, and any other result is
			// false.
			return value instanceof Boolean ? ((Boolean)value).booleanValue()
					: value instanceof Number ? ((Number)value).doubleValue() != 0.0 : false;
		}
		return false;
	}
}
