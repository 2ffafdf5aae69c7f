/*
 * Prices a discounted security as redemption minus redemption × discount × the year fraction
 * between settlement and maturity. invoke converts the arguments and checks them. A negative
 * settlement, a settlement not before maturity, or a discount or redemption that is not positive
 * gives error code 5. It then takes the year fraction from YEARFRAC.computeYearFrac under the
 * workbook's date system.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

/**
 * The calculator of the 'PRICEDISC' function of the spreadsheet.
 */

public class PRICEDISC extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3};
    private static final int[] argKinds = {1, 1, 1, 1, 1};

    /**
     * Constructor.
     */
    public PRICEDISC() {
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
    		
    		// Dates are passed on unrounded; only basis is rounded to an int.
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _discount = converter.toDouble(arg[2]);
    		double _redemption = converter.toDouble(arg[3]);
    		int _basis =0;
    		// Basis defaults to 0 and is read from a fifth argument only when that argument is not
    		// a FormulaConstants instance.
    		if (arg.length == 5 && !(arg[4] instanceof FormulaConstants)) {
    			_basis = roundToInt(converter.toDouble(arg[4]));
    		}
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    	
    	
    		// Negative serial dates are rejected, while a settlement of exactly zero is accepted.
    		if (_settleDate < 0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// Equal dates are rejected as well as reversed ones.
    		if (_settleDate >= _maturityDate) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		if (_discount <= 0 || _redemption <= 0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// PricedDisc = Redemption - a*Discount*Redemption
    		// a is yearfrac.
    		
    		double price = _redemption - YEARFRAC.computeYearFrac(_is1904System, true, _settleDate, _maturityDate, _basis) * (_discount * _redemption);
    		
    		// Example: redemption 100, discount 0.0525 and a year fraction of 0.5 give 100 − 0.5 ×
    		// 5.25 = 97.375.
    		value = new Double(price);
    		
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
