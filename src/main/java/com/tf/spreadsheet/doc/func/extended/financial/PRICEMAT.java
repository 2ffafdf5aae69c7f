/*
 * Prices a security that pays interest at maturity, per 100 of face value, from settlement,
 * maturity and issue dates, coupon rate and yield. invoke converts the arguments and rejects a
 * negative rate or yield with error code 5. It then builds the price from DateBasis day counts
 * between issue, settlement and maturity. Each count is divided by the year length that DateBasis
 * reports for the issue-to-settlement span.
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
 * The calculator of the 'PRICEMAT' function of the spreadsheet.
 */

public class PRICEMAT extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3, 3};
    private static final int[] argKinds = {1, 1, 1, 1, 1, 1};

    /**
     * Constructor.
     */
    public PRICEMAT() {
        tableIndex = (short) 0x0035;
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
    								int sindCol, int eindRow, int eindCol, byte argCategory,
									boolean isArrayFunction) {
    	Object value = null;
    	
    	try {
    		ArgumentConverter converter = getNumericConverter(workbook);
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _issueDate = converter.toDouble(arg[2]); 
    		double _rate = converter.toDouble(arg[3]);
    		double _yield = converter.toDouble(arg[4]);
    		int _basis = 0;
    		// Basis is taken from a sixth argument only when that argument is not a
    		// FormulaConstants instance; otherwise it is 0.
    		if (arg.length == 6 && !(arg[5] instanceof FormulaConstants)) {
    			_basis = roundToInt(converter.toDouble(arg[5]));
    		}
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    	
    	
    		if (_rate < 0 || _yield < 0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// result = (100 + (yearfrac(issue_date, maturity_date)*rate*100))
    		// 		/ (1 + (differ*yield)) - (differ_2 * rate * 100)
    		// differ and differ_2 is differ of days
    		
    		int differ_DSM = DateBasis.dayCount(_is1904System, _issueDate, _settleDate, _basis);
    		// The year length is taken for the issue-to-settlement span and reused for all three
    		// ratios. Because it is a double, it also keeps the int day counts out of integer
    		// division.
    		double years = DateBasis.daysInYear(_is1904System, _issueDate, _settleDate, _basis);
    		int differ = DateBasis.dayCount(_is1904System, _settleDate, _maturityDate, _basis);
    		
    		// Worked case: a 360-day year, 360 days from issue to maturity, 180 from issue to
    		// settlement, 180 from settlement to maturity, and rate and yield both 0.06 give
    		// 106/1.03 − 3 ≈ 99.9126.
    		double result = (100 + (DateBasis.dayCount(_is1904System, _issueDate, _maturityDate, _basis)/years*_rate*100))
    			/(1 + (differ/years)*_yield) - (differ_DSM/years * _rate * 100);
    		value = new Double(result);
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			// Other Throwables, including an index error when fewer than five arguments arrive,
			// are logged and become error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		} 
		return value;
    }
}
