/*
 * Finds the annual rate at which a set of dated cash flows discounts to zero. invoke collects the
 * amounts from the first argument and the dates from the second, checks that both signs occur and
 * that the counts match, reads an optional guess, and hands off to calculateXirr. calculateXirr
 * loads the arrays into the fields of a fresh instance, and Bisect searches between -1 and 1 for a
 * root of that instance's evaluate. Invalid data or a failed search gives error code 5, and any
 * other Throwable is logged and gives error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect.NonComputableException;
import com.tf.spreadsheet.doc.func.standard.financial.RateFunction;

/**
 * XIRR.  Returns the internal rate of return for a schedule of cash flows (not necessarily periodic).
 */
public class XIRR extends BaseFunction implements RateFunction {

	/**
	 * These hold the cash amounts and their date serials, which are set by calculateXirr and read
	 * by evaluate. Entries at the same index belong together.
	 */
	double[] values = null;
	double[] dates = null;
	
	public XIRR() {
		super();
		tableIndex = 60;
    	argIndex = 1;
    	returnType = 1;
	}
	/** {@inheritDoc} */
	@Override
	public final int[] getArgTypes(){
		return argumentTypes;
	}
	/** {@inheritDoc} */
	@Override
	public final int[] getParamTypes(){
		return argumentKinds;
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getMinArgs(){
		return 1;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final Object invoke(
			WorkbookDocument wb, Object[] args, 
			int sheet, int row, int col,
			int maxCol, int maxRow, byte nbrType, boolean useArrays) {
		Object result;
		try {
			CalcState calcState = this.getRangeHelper(wb);
			// the values should be in the first argument 
			calcState.setArguments(sheet, new Object[] { args[0] }, 2, 0);
			// Blanks are skipped and text is excluded before getValues, so only numeric entries
			// become amounts.
			calcState.setSkipBlanks( true);
			calcState.setIncludeText( false);
			double[] values = calcState.getValues();
			// need to have both positive and negative values
			boolean positive = false, negative= false;
			// The scan stops as soon as both signs have been seen, and zeros count as neither. For
			// example, with {-100, 0, 110}, negative is set at i=0 and positive at i=2.
			for (int i = 0; i < values.length && (!positive || !negative); ++i) {
				if (values[i] < 0) {
					negative = true; 
				} else if (values[i] > 0) {
					positive = true;
				}
			}
			// If every nonzero amount has the same sign, the discounted sum can never reach zero
			// for a rate above -1, so no rate exists.
			if (!positive || !negative) {
				ErrorCode NaN = new ErrorCode((byte) 5);
				return NaN;
			}
			// second argument should be the dates
			calcState.setArguments(sheet, new Object[] { args[1] }, 536871936, 1026);
			double[] dates  = calcState.getValues();

			// Each amount needs exactly one date, so arrays of different lengths give error code
			// 5.
			if (values.length != dates.length) {
				ErrorCode NaN = new ErrorCode((byte) 5);
				return NaN;
			}
			
			// The default guess of 0.1 is kept when no third argument is given or when it is a
			// FormulaConstants marker.
			double guess = 0.1d;
			// have a guess
			if (args.length == 3 && !(args[2] instanceof FormulaConstants)) {
				ArgumentConverter rangeHelper = this.getNumericConverter(wb);
				rangeHelper.setIndexes(sheet, row, col, 0, 0);
				// get the arguments - these better be numbers or throw FunctionException
				guess = rangeHelper.toDouble(args[2]);
			}
			
			double iRate = calculateXirr(values, dates, guess);
			result = new Double( iRate );
		} catch (FunctionException ex) {
			result = new ErrorCode(ex.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	//*****************************************************************
	// RateFunction Implementation
	//*****************************************************************
	/** {@inheritDoc} */
	@Override
	public final double evaluate(double nr) {
		double result = 0;
		// Each amount is discounted by (1+nr) raised to the years elapsed since the first date,
		// counting 365 days per year, so the first flow is never discounted. Example: -100 and 110
		// dated 365 days apart give -100 + 110/1.1 = 0 at nr = 0.1, which is the root.
		for (int i = 0; i < values.length; i++) {
			result += values[i] / Math.pow( 1+nr, (dates[i]-dates[0])/365.0);
		}
		return result;
	}
	
	//*****************************************************************
	// Internal Methods
	//*****************************************************************
	/** Uses the Bisect algorithm to determine the rate.  */
	private static double calculateXirr(double[] values, double[] dates, double guess) throws FunctionException {
		// A separate instance carries the data because evaluate reads instance fields and this
		// method is static.
		XIRR xirr = new XIRR();
		xirr.values = values;
		xirr.dates  = dates;
		
		Bisect algo = new Bisect(xirr);
		algo.setGuess(guess);
		// The search is limited to 100 iterations at a tolerance of 1e-8, between -1 and 1.
		algo.maxIterations = 100;
		algo.tolerance = 0.00000001;
		algo.lowerBound = -1;
		algo.upperBound = 1;
		double[] startEnd = null;
		try {
			// findBracket must supply a start and end before solve runs. A NonComputableException
			// from either step becomes error code 5.
			startEnd = algo.findBracket();
			return algo.solve(startEnd[0], startEnd[1]);
		} catch (NonComputableException ex) {
			throw new FunctionException( (byte) 5 );
		}
	
	}
	
	//*****************************************************************
	// Member Variables
	//*****************************************************************
	/** Argument Types. */
	private static final int[] argumentTypes = {
		3, 
		3,
		3, 
	};
	/** Argument Setup. */
	private static final int[] argumentKinds = {
		3, 
		3, 
		1, 
	};


}
