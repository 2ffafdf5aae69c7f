/*
 * Computes a security's annualized rate of return from its settlement and maturity serial dates,
 * the amount invested, the amount redeemed and an optional day-count basis. invoke converts each
 * argument through the workbook's numeric converter and rejects amounts that are not positive. It
 * then asks DateBasis for the year length and day count under the workbook's 1900 or 1904 date
 * system. It returns a Double or an ErrorCode and never lets an exception escape.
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
 * The calculator of the 'INTRATE' function of the spreadsheet.
 */

public class INTRATE extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3};
    /**
     * Parallel to argTypes, with one entry for each of the five argument positions.
     */
    private static final int[] argKinds = {1, 1, 1, 1, 1};

    /**
     * Constructor.
     */
    public INTRATE() {
        tableIndex = (short) 0x001b;
        argIndex = 1;
        returnType = 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getParamTypes
     */
    @Override
    public final int[] getParamTypes() {
        return argKinds;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] arg, int sheetIdx, int sindRow, int sindCol, int eindRow, int eindCol, byte argCategory, boolean isArrayFunction) {
    	Object value = null;
    	
    	try {
    		ArgumentConverter converter = getNumericConverter(workbook);
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		// Both dates are rounded to whole serial days before they reach DateBasis; the two
    		// amounts stay fractional.
    		int _settleDate = roundToInt(converter.toDouble(arg[0]));
    		int _maturityDate = roundToInt(converter.toDouble(arg[1]));
    		double _investment = converter.toDouble(arg[2]);
    		double _redemption = converter.toDouble(arg[3]);
    		int _basis = 0;
    		
    		// Basis defaults to 0 unless a fifth argument exists and is not a FormulaConstants
    		// instance.
    		if (arg.length == 5 && !(arg[4] instanceof FormulaConstants)) {
    			_basis = roundToInt(converter.toDouble(arg[4]));
    		}
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    		
    	
    		// Zero or negative amounts are rejected with error code 5 before any date arithmetic,
    		// which also keeps the later division by investment away from zero.
    		if (_investment <= 0.0 || _redemption <= 0.0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// This is the ratio of year length to days held. With 360 and 180 it is 2, so an
    		// investment of 1000 and a redemption of 1014.42 give 14.42/1000*2 = 0.02884.
    		double discountRate = DateBasis.daysInYear(_is1904System, _settleDate, _maturityDate, _basis)/
    								DateBasis.dayCount(_is1904System, _settleDate, _maturityDate, _basis);
    		
    		value = new Double((_redemption-_investment)/_investment*discountRate);
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			// Any other Throwable, including an index error when fewer than four arguments arrive,
			// is logged and reported as error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		} 
		return value;
    }
}
