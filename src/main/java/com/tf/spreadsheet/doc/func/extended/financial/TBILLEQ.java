/*
 * Converts a discount rate into a 365-day equivalent yield from settlement and maturity dates.
 * invoke converts the three arguments and rejects a negative settlement, a settlement not before
 * maturity, or a discount that is not positive. It counts the days between the dates with
 * DateBasis using basis code 2 and allows at most 365 of them. It returns (365 × discount) / (360
 * − days × discount) or error code 5.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The calculator of the 'TBILLEQ' function of the spreadsheet.
 */

public class TBILLEQ extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3};
    private static final int[] argKinds = {1, 1, 1};

    /**
     * Constructor.
     */
    public TBILLEQ() {
        tableIndex = (short) 0x000a;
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
    		// The converter is pointed at the calling sheet, row and column, with the last two
    		// indexes zero, before any argument is read.
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		// This function takes no basis argument; all three arguments are read unconditionally.
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _discount = converter.toDouble(arg[2]);
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    		
    	
    	
    		if (_settleDate < 0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		if (_settleDate >= _maturityDate) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// A zero discount is rejected along with negative ones.
    		if (_discount <= 0) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// 360 day basis.
    				
    		double dsm = DateBasis.dayCount(_is1904System, _settleDate, _maturityDate, 2);
    		
    		// Maturity must be no more than one year after settlement.
    		if (dsm > 365) {
    			throw new FunctionException((byte) 5);
    		}
    		
    		// = (365*Discount)/(360 - (DaysBetween(settlement_day,maturity_day) * Discount))
    		double couponEq = (365 * _discount)/(360 - (dsm * _discount));
    		
    		// Example: a discount of 0.0914 over 120 days gives 33.361 / (360 − 10.968) ≈ 0.09558.
    		// The value goes negative only when days × discount exceeds 360, which returns error
    		// code 5.
    		if (couponEq < 0) {
    			value = new ErrorCode((byte) 5);
    		} else {
    			value = new Double(couponEq);
    		}
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			// Other Throwables, including an index error when fewer than three arguments arrive,
			// are logged and become error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		} 
		return value;
    }
}
