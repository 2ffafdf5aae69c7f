/*
 * Computes the amount received at maturity for a fully invested discounted security as investment
 * / (1 − days × discount / year length). invoke converts settlement, maturity, investment,
 * discount and an optional basis. It rejects a negative settlement, or a settlement not before
 * maturity, with error code 5. It then takes the day count and year length from DateBasis under
 * the workbook's date system.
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
 * The calculator of the 'RECEIVED' function of the spreadsheet.
 */

public class RECEIVED extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3};
    private static final int[] argKinds = {1, 1, 1, 1, 1};

    /**
     * Constructor.
     */
    public RECEIVED() {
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
    protected final Object invoke(WorkbookDocument workbook, Object[] arg, int sheetIdx, int sindRow,
    								int sindCol, int eindRow, int eindCol, byte argCategory, boolean isArrayFunction) {
    	Object value = null;
    	
    	try {
    		ArgumentConverter converter = getNumericConverter(workbook);
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _investment =converter.toDouble(arg[2]);
    		double _discount = converter.toDouble(arg[3]);
    		int _basis = 0;
    		
    		// Basis stays 0 unless a fifth argument is present and is not a FormulaConstants
    		// instance.
    		if (arg.length == 5 && !(arg[4] instanceof FormulaConstants)) {
    			_basis = roundToInt(converter.toDouble(arg[4])); 
    		} 
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    	
    	
    		if (_settleDate < 0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		if (_settleDate >= _maturityDate) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// ReceivedAmount = Investment/ (1.0-(dm*Discount/Basis))
    		double basis = DateBasis.daysInYear(_is1904System, _settleDate, _maturityDate, _basis);
			
    		// The local named basis holds the year length from DateBasis.daysInYear, not the basis
    		// code in _basis. The day count is cast to double before use.
    		double differ = (double) DateBasis.dayCount(_is1904System, _settleDate, _maturityDate, _basis);
    		
    		// Example: investment 1,000,000, 180 days, discount 0.0575 and a 360-day year give
    		// 1,000,000/0.97125 ≈ 1,029,601.03.
    		double result = (_investment/ (1.0-(differ*_discount/basis)));
    		
    		// The result turns negative when days × discount exceeds the year length, which flips
    		// the denominator's sign, or when the investment is negative; both cases give error
    		// code 5.
    		if (result < 0) {
    			value = new ErrorCode((byte) 5);
    		} else {
    			value = new Double(result);
    		}
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			// Other Throwables, including an index error when fewer than four arguments arrive,
			// are logged and become error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		} 
		return value;
    }
}
