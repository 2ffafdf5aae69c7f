/*
 * Decides whether a cell passes an above- or below-average test over one sheet region. The
 * constructor collects the double value of each cell in the region whose accessor reports
 * isLocked, and stores their mean rounded to about 15 significant digits. Later calls to matches
 * compare a cell's value with that mean. When the criteria level is 1, 2 or 3, matches instead
 * compares against the mean shifted by that many multiples of a figure the function facade
 * computes from the same collected values. The values list is filled once and reused by every
 * matches call.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.dex.FunctionFacadeLoader;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.util.ArrayList;
import java.util.List;

public final class AverageCriterion extends CellCriterion {
	private List values;
	private double average;
	private Worksheet sheet;
	private CellAttributeAccessor cell;
	private IndexValue criteria;
	private int operator;
	private int rangeIndex;

	public AverageCriterion(Worksheet wks, int operator, IndexValue criteria, int rangeIndex) {
		values = new ArrayList();
		sheet = wks;
		this.criteria = criteria;
		this.rangeIndex = rangeIndex;
		this.operator = operator;
		// Must run here because matches reads both average and values, which are set only by this
		// call.
		computeAverage();
	}

	private void computeAverage() {
		SheetRegion region = sheet.seriesIndex.getKey(rangeIndex);
		for(int i = 0; i < region.getNonArrayCount(); i++) {
			CellRange range = region.get(i);
			for(int row = range.firstRow; row <= range.lastRow; row++) {
				for(int col = range.firstCol; col <= range.lastCol; col++) {
					cell = sheet.getCellAccessor(row, col);
					if(cell.isLocked()) {
						values.add(Double.valueOf(cell.getDoubleValue()));
					}
				}
			}
		}
		try {
			double[] list = toArray(values);
			double sum = 0;
			for(int i = 0; i < list.length; i++) {
				sum += list[i];
			}
			// With no collected values the sum is 0 and this throws code 1; the catch below leaves
			// average at its default 0.
			if(list.length == 0) {
				throw new FunctionException(((byte)1));
			}
			double mean = sum / list.length;
			String text = Double.toString(mean).toLowerCase();
			int dotIndex = text.indexOf(46);
			int expIndex = text.indexOf(101);
			boolean fraction = Math.abs(mean) < 1;
			boolean whole = mean % 1 == 0;
			// One more digit is allowed for a negative mean because the minus sign shifts dotIndex
			// by one. For example, 123.5 has dotIndex 3 and -123.5 has dotIndex 4, so both get
			// precision 12.
			int digits = mean < 0 ? 16 : 15;
			// Round the mean to about 15 significant digits
			if(dotIndex >= 0 && expIndex == -1 && !whole) {
				mean = DocumentUtil.roundToDigits(mean, fraction ? digits : digits - dotIndex);
			}else if(dotIndex >= 0 && expIndex >= 0) {
				int precision = fraction ? digits : digits - dotIndex;
				mean = Double.parseDouble(Double.toString(DocumentUtil.roundToDigits(
						Double.parseDouble(text.substring(0, expIndex)), precision)) + text.substring(expIndex));
			}
			// Code 5 is thrown for an infinite or NaN mean, so average keeps its default 0.
			if(Double.isInfinite(mean) || Double.isNaN(mean)) {
				throw new FunctionException(((byte)5));
			}
			average = mean;
		}catch(FunctionException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final boolean matches(WorkbookDocument doc, int sheetIndex, int rowIndex, int colIndex) {
		cell = sheet.getCellAccessor(rowIndex, colIndex);
		// A cell that is not locked skips both tests and reaches the final false.
		if(cell.isLocked()) {
			double value = cell.getDoubleValue();
			int level = criteria.value;
			// Plain comparison against the mean: 25 matches a value above it, 26 below it, 29 at
			// or above it and 30 at or below it. Any other operator fails.
			if(level != 1 && level != 2 && level != 3) {
				switch(operator) {
				case 25:
					if(average < value) {
						return true;
					}
					break;
				case 26:
					if(average > value) {
						return true;
					}
					break;
				case 29:
					if(average <= value) {
						return true;
					}
					break;
				case 30:
					if(average >= value) {
						return true;
					}
					break;
				default:
					return false;
				}
			}else {
				double[] data = toArray(values);
				double deviation = 0;
				try {
					// If evaluate throws, deviation stays 0 and the tests below reduce to
					// comparing the value with the mean.
					deviation = FunctionFacadeLoader.getFunctionFacade().evaluate(data);
				}
				catch(FunctionException ex) {
					ex.printStackTrace();
				}
				switch(operator) {
				case 25:
					// Example: average 10, deviation 2, level 2. Operator 25 matches values of 14
					// or more, and 26 matches values of 6 or less.
					if(value - average >= deviation * level) {
						return true;
					}
					break;
				case 26:
					if(value - average <= deviation * -1.0 * level) {
						return true;
					}
					break;
				default:
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Unboxes in list order; every element must be a Double or the cast throws.
	 */
	private static double[] toArray(List list) {
		double[] result = new double[list.size()];
		int i = 0;
		while(i < result.length) {
			Object item = list.get(i);
			result[i] = ((Double)item).doubleValue();
			i += 1;
		}
		return result;
	}
}
