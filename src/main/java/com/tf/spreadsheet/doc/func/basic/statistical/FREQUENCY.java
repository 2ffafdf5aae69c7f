/*
 * Computes a frequency distribution: it counts how many data values fall into each bin whose upper
 * bound is one of the given bin values, plus one final count for values above every bin. invoke
 * reads both arguments through the shared CalcState helper. It counts against the unique bins in
 * ascending order, then writes each count back in the order the bins first appeared, as a
 * single-column double[][]. Failures become an ErrorCode instead of propagating.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.Quickselect;

import java.lang.reflect.Array;
import java.util.Vector;

public final class FREQUENCY extends BaseFunction {

	/**
	 * ctor
	 */
	public FREQUENCY() {
		paramKind = 1;
		emptyValue = NULL_VALUE;
		tableIndex = 90;
		argIndex = 26;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgTypes() {
		return argumentTypes;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getParamTypes() {
		return referenceTypes;
	}

	private static final int[] argumentTypes = { 3, 3 };
	private static final int[] referenceTypes = { 2, 2 };

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getMinArgs() {
		return 2;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isArrayArgs() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean acceptsArrays() {
		return false;
	}

	// ################################################################
	// ### MEMBER METHODS
	// ################################################################

	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int rib, int col, int sr, int sc, int er, byte rawReturn, boolean isRefMode) {
		Object result;
		try {			
			double[] data;
			double[] criterias;			

			CalcState helper = getOtherHelper(document);

			// An empty data set becomes a single zero value, so the counting below still has one
			// value to place.
			helper.setArguments(rib, new Object[] { args[0] }, 1073742852, 0);
			data = helper.getValues();
			if (data.length == 0) {
				data = new double[1];
				data[0] = 0;
			}
			
			helper.setArguments(rib, new Object[] { args[1] }, 1073742852, 0);
			criterias = helper.getValues();
			// With no bin values, a single bin of 0 is used, which gives a two-row result.
			if (criterias.length == 0) {
				criterias = new double[1];
				criterias[0] = 0;
			}
			
			// values keeps the bins as read, because uniqueValues below is applied twice to bins
			// in their original order.
			double[] values = new double[criterias.length];
			for (int i = 0; i < criterias.length; i++) {
				values[i] = criterias[i];
			}

			// unique values in their original order, used to place the results
			double[] uniquePivot = uniqueValues(criterias);					
			
			// criterias becomes the unique bins. After sorting they have the same length as
			// uniquePivot, so each sorted bin can be mapped back to a position in the original
			// order.
			criterias = uniqueValues(values);
			
			// The counting loop needs criterias in ascending order: it relies on the first bin
			// that is greater than or equal to a value being its bin.
			Quickselect.partialSort(criterias);

			// One slot per unique bin, plus a final slot at index criterias.length for values
			// above the largest bin.
			double[] frequencies = new double[criterias.length + 1];
			for (int i = 0; i < data.length; i++) {
				// Values above the largest bin skip the scan and go straight to the overflow slot.
				if (criterias[criterias.length -1] < data[i]) {
					frequencies[criterias.length] += 1;
					continue;
				}				
				
				// Example: data {1,3,5,7} with bins {4,2} sort to {2,4}. 1 lands in slot 0, 3 in
				// slot 1, and 5 and 7 go to the overflow slot, giving {1,1,2}.
				for (int j = 0; j < criterias.length; j++) {
					if (data[i] <= criterias[j]) {
						frequencies[j] += 1;
						break;
					}
				}
			}

			// reject non-finite counts
			for (int i = 0; i < frequencies.length; i++) {
				if (Double.isInfinite(frequencies[i])
						|| Double.isNaN(frequencies[i])) {

					throw new FunctionException((byte) 5);
				}
			}

			// make double[][] result
			int[] size = new int[] { frequencies.length, 1};
			// Rows are the unique bin count plus one, with a single column, so duplicate bins
			// collapse into one row.
			double[][] buckets = (double[][])Array.newInstance(double.class, size);			
			result = buckets;
			for (int i = 0; i < criterias.length; i++) {				
				// find position
				int pos = -1;
				// Finds where this sorted bin first appeared. In the example, bin 4 is at position
				// 0 of {4,2}, so the result is {1,1,2} with bin 4's count on the first row.
				for (int j = 0; j < uniquePivot.length; j++) {
					if (uniquePivot[j] == criterias[i]) {
						pos = j;
						break;
					}
				}
		
				buckets[pos][0] = frequencies[i];
			}
			// set last element			
			buckets[buckets.length -1][0] = frequencies[frequencies.length-1];
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Keeps the first occurrence of each value and preserves input order, for example {4,2,4}
	 * gives {4,2}. The scan is linear per element.
	 */
	private double[] uniqueValues(double[] array) {
		Vector uniqueer = new Vector();
		for (int i = 0; i<array.length; i++) {
			if (!contains(uniqueer, array[i])) {
				uniqueer.addElement(new Double(array[i]));	
			}
		}
		
		// copy values
		double[] uniquePivot = new double[uniqueer.size()];
		for (int i = 0 ; i<uniqueer.size(); i++) {
			uniquePivot[i] = ((Double)uniqueer.elementAt(i)).doubleValue();
		}
		
		return uniquePivot;
	}
	
	/**
	 * Uses exact double equality, so values that differ only in rounding are treated as distinct.
	 */
	private static boolean contains(Vector vector, double value) {
		boolean is = false;
		
		for (int i = 0 ; i <vector.size(); i++) {
			double d = ((Double)vector.elementAt(i)).doubleValue();
			if (d == value) {
				is = true;
				break;
			}
		}
		
		return is;
	}
}
