/*
 * Computes the annualised yield of a security bought at one amount and redeemed at another, with
 * no coupons. invoke converts settlement, maturity, the purchase amount held in par and
 * redemption, plus an optional basis that defaults to 0. It validates them, then scales the simple
 * return (redemption - par) / par by the ratio of year length to days held, both taken from
 * DateBasis for the chosen basis. Invalid inputs give error code 5, and unexpected Throwables are
 * logged and give error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * YIELDDISC. Returns the annual yield for a discounted security.
 */
public class YIELDDISC  extends BaseFunction {
	
	// Constructor
	public YIELDDISC() {
		super();
		tableIndex = 27;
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
	protected final Object invoke(WorkbookDocument wb, Object[] args, int sheet, int row, int col, int maxRow, int maxCol, byte nbrType, boolean flag){
		Object result;
		try {
			ArgumentConverter rangeHelper = this.getNumericConverter(wb);
			rangeHelper.setIndexes(sheet, row, col, 0, 0);
			// get the arguments - these better be numbers or throw FunctionException
			double settlement   = rangeHelper.toDouble(args[0]);
			double maturity 	= rangeHelper.toDouble(args[1]);
			double par  	  	= rangeHelper.toDouble(args[2]);
			double redemption   = rangeHelper.toDouble(args[3]);
			int    basis   	    = 0;
			// The basis is read only when a fifth argument is present and is not a
			// FormulaConstants marker.
			if ( args.length == 5 && !(args[4] instanceof FormulaConstants) ) {
				basis = roundToInt(rangeHelper.toDouble(args[4]));
			}
			boolean is365 = wb.getFunctionTable().isDate1904();

			if (par <= 0 || redemption <= 0) {
				throw new FunctionException((byte) 5);
			}
			if (basis < 0 || basis > 4) {
				throw new FunctionException((byte) 5);
			}
			
			// Flooring removes any time-of-day fraction before the checks. Settlement 10.2 and
			// maturity 10.8 both become 10 and are then rejected as not ordered.
			settlement = Math.floor(settlement);
			maturity = Math.floor(maturity);
			
			if (settlement < 0) {
				throw new FunctionException((byte) 5);
			}
			
			if (settlement >= maturity) {
				throw new FunctionException((byte) 5);
			}

			double daysInYear = DateBasis.daysInYear(is365, settlement, maturity, basis);
			double daysToMaturity = DateBasis.dayCount(is365, settlement, maturity, basis);
			// Example: year length 360, 90 days held, par 98 and redemption 100 give 360/90 *
			// (2/98) = 4 * 0.020408 = 0.0816.
			double yield = daysInYear/daysToMaturity * ((redemption-par)/par);
			result = new Double( yield );
			
		} catch (FunctionException ex) {
			result = new ErrorCode( ex.m_error );
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	//*****************************************************************
	// Member Variables
	//*****************************************************************
	/** Argument Types. */
	private static final int[] argumentTypes = {
		3, 
		3, 
		3, 
		3, 
		3, 
	};
	/** Argument Setup. */
	private static final int[] argumentKinds = {
		1, 
		1, 
		1, 
		1, 
		1, 
	};
}
