/*
 * Decides whether a cell falls in the top or bottom N, or N percent, of the values in one sheet
 * region. The constructor collects the values of the region's locked cells and finds one threshold
 * by sorting a copy, kept in result. matches then accepts a locked cell at or above the threshold
 * for top, or at or below it for bottom. Both constructors set the fields before calling compute,
 * which matches depends on.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.List;

public final class TopBottomCriterion extends CellCriterion {
	/**
	 * Set only in percent mode.
	 */
	private boolean hasValues;
	private List values;
	private double result;
	private Worksheet sheet;
	boolean top;
	boolean percent;
	int count;
	int rangeIndex;

	public TopBottomCriterion(Worksheet wks, DataBarTemplateParams params, int rangeIndex) {
		values = new ArrayList();
		result = 0;
		sheet = wks;
		top = params.top;
		percent = params.percent;
		count = params.count;
		this.rangeIndex = rangeIndex;
		compute();
	}

	public TopBottomCriterion(Worksheet wks, boolean top, boolean percent, int count, int rangeIndex) {
		values = new ArrayList();
		result = 0;
		sheet = wks;
		this.top = top;
		this.percent = percent;
		this.count = count;
		this.rangeIndex = rangeIndex;
		compute();
	}

	private void compute() {
		SheetRegion region = sheet.seriesIndex.getKey(rangeIndex);
		int valueCount = 0;
		// The threshold is recomputed after each range from the values gathered so far, so the
		// pass after the last range uses every value.
		for(int i = 0; i < region.getNonArrayCount(); i++) {
			CellRange range = region.get(i);
			for(int row = range.firstRow; row <= range.lastRow; row++) {
				for(int col = range.firstCol; col <= range.lastCol; col++) {
					CellAttributeAccessor cell = sheet.getCellAccessor(row, col);
					if(cell.isLocked()) {
						values.add(Double.valueOf(cell.getDoubleValue()));
						valueCount++;
					}
				}
			}
			// Sorting reorders this array in place; the values list keeps insertion order.
			double[] data = new double[values.size()];
			for(int j = 0; j < data.length; j++) {
				data[j] = ((Double)values.get(j)).doubleValue();
			}
			if(percent) {
				// Truncates toward zero. For example, 40 values at 10 percent give rank 4, while 5
				// values at 10 percent give 0.5, which becomes rank 0.
				int rank = (int)((double)valueCount * count / 100.0);
				hasValues = rank > 0;
				if(top) {
					try {
						// When rank is 0, the threshold falls back to the single most extreme
						// value, so at least that value can match.
						if(hasValues) {
							result = kthLargest(data, rank);
						}else if(data.length > 0) {
							result = sortDescending(data, 0, data.length - 1)[0];
						}
					}
					catch(FunctionException ex) {
						ex.printStackTrace();
					}
				}else {
					try {
						if(hasValues) {
							result = kthSmallest(data, rank);
						}else if(data.length > 0) {
							result = sortAscending(data, 0, data.length - 1)[0];
						}
					}
					catch(FunctionException ex) {
						ex.printStackTrace();
					}
				}
			}else {
				// Capped at the value count, so 10 requested from 4 values takes the 4th, the last
				// one. A rank of 0 throws, and result keeps its earlier value.
				int rank = Math.min(count, valueCount);
				if(top) {
					try {
						result = kthLargest(data, rank);
					}
					catch(FunctionException ex) {
						ex.printStackTrace();
					}
				}else {
					try {
						result = kthSmallest(data, rank);
					}
					catch(FunctionException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The index is 1-based; 0, an empty array or an index past the end throws code 5.
	 */
	private double kthLargest(double[] data, int index) throws FunctionException {
		if(index <= 0 || data.length == 0 || data.length < index) {
			throw new FunctionException(((byte)5));
		}
		return sortDescending(data, 0, data.length - 1)[index - 1];
	}

	/**
	 * In-place quicksort of the inclusive span lowIndex..highIndex. The middle element is taken as
	 * pivot and parked at lowIndex, and last marks the end of the block placed before it. It
	 * returns the same array.
	 */
	private double[] sortAscending(double[] values, int lowIndex, int highIndex) {
		if(lowIndex < highIndex) {
			int middle = (lowIndex + highIndex) >>> 1;
			double pivot = values[middle];
			values[middle] = values[lowIndex];
			values[lowIndex] = pivot;
			int last = lowIndex;
			// values equal to the pivot alternate between the two sides, so the split stays balanced
			boolean flip = false;
			for(int j = lowIndex + 1; j <= highIndex; j++) {
				if(values[j] < pivot || (values[j] == pivot && (flip = !flip))) {
					last++;
					double swap = values[last];
					values[last] = values[j];
					values[j] = swap;
				}
			}
			// Moves the pivot to last, its final slot, so the two recursive calls exclude it.
			double swap = values[lowIndex];
			values[lowIndex] = values[last];
			values[last] = swap;
			sortAscending(values, lowIndex, last - 1);
			last++;
			sortAscending(values, last, highIndex);
		}
		return values;
	}

	private double kthSmallest(double[] data, int index) throws FunctionException {
		if(index <= 0 || data.length == 0 || data.length < index) {
			throw new FunctionException(((byte)5));
		}
		return sortAscending(data, 0, data.length - 1)[index - 1];
	}

	/**
	 * Mirror of sortAscending with the comparison reversed, so the largest values come first.
	 */
	private double[] sortDescending(double[] values, int lowIndex, int highIndex) {
		if(lowIndex < highIndex) {
			int middle = (lowIndex + highIndex) >>> 1;
			double pivot = values[middle];
			values[middle] = values[lowIndex];
			values[lowIndex] = pivot;
			int last = lowIndex;
			// values equal to the pivot alternate between the two sides, so the split stays balanced
			boolean flip = false;
			for(int j = lowIndex + 1; j <= highIndex; j++) {
				if(values[j] > pivot || (values[j] == pivot && (flip = !flip))) {
					last++;
					double swap = values[last];
					values[last] = values[j];
					values[j] = swap;
				}
			}
			double swap = values[lowIndex];
			values[lowIndex] = values[last];
			values[last] = swap;
			sortDescending(values, lowIndex, last - 1);
			last++;
			sortDescending(values, last, highIndex);
		}
		return values;
	}

	@Override
	public final boolean matches(WorkbookDocument doc, int sheetIndex, int rowIndex, int colIndex) {
		boolean matched = true;
		// A cell that is not locked never matches.
		CellAttributeAccessor cell = sheet.getCellAccessor(rowIndex, colIndex);
		if(cell.isLocked()) {
			double value = cell.getDoubleValue();
			if(top) {
				// Ties with the threshold match, so repeats can exceed N. For example, with 9, 7,
				// 7 and 5, top 2 gives threshold 7 and three cells match.
				if(!(result <= value)) {
					matched = false;
				}
			}else if(!(result >= value)) {
				matched = false;
			}
		}else {
			matched = false;
		}
		return matched;
	}
}
