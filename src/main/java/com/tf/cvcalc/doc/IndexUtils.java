package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetLimits;
import java.util.List;

/**
 * Helpers for row and column ranges of a sheet.
 * 
 */
public final class IndexUtils {
	/**
	 * Returns whether the row (or column) ranges of the sheet contain a range with the given index.
	 */
	public static boolean containsIndex(CVSheet sheet, int idx, boolean rows) {
	    boolean contains = false;
		// The ranges are searched one by one for an exact index match; an empty list gives false.
		List l = (rows ? sheet.sheetInfo.printPage : sheet.sheetInfo.pageLayout).ranges;
		for (int i = 0; i < l.size(); i++) {
			SheetRange sr = (SheetRange) l.get(i);
			if (sr.index == idx) {
	            contains = true;
	        	break;
			}
		}
	    return contains;
	}
	
	/**
	 * Returns true if the given 'range' starts at 0 and ends at the last column of the sheet.
	 */
	public static boolean isAtLastRow(SheetLimits limits, SheetRange range){
		// The name is misleading: this is true for a range covering every column from 0 to the
		// last column.
		return range.first == 0 && range.last == limits.getMaxColumn();
	}
	
	/**
	 * Returns true if the given 'range' starts at 0 and ends at the last row of the sheet.
	 */
	public static boolean isAtLastColumn(SheetLimits limits, SheetRange range){
		// True for a range covering every row from 0 to the last row, despite the column in the
		// name.
		return range.first == 0 && range.last == limits.getMaxRow();
	}
	
	
}
