/*
 * Computes a modified duration by taking the Macaulay duration from DURATION.macaulayDuration and
 * dividing it by one plus the per-period yield. invoke reads settlement, maturity, coupon rate,
 * yield, frequency and an optional basis, then looks up the workbook's date system. invoke itself
 * performs no range checks; any FunctionException raised inside macaulayDuration becomes the
 * returned error code.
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

/**
 * The calculator of the 'MDURATION' function of the spreadsheet.
 */

public class MDURATION extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3, 3};
    private static final int[] argKinds = {1, 1, 1, 1, 1, 1};

    /**
     * Constructor.
     */
    public MDURATION() {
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
    protected final Object invoke(WorkbookDocument workbook, Object[] arg, int sheetIdx, int sindRow, int sindCol, int eindRow, int eindCol, byte argCategory, boolean isArrayFunction) {
    	Object value = null;
    	
    	try {

    		ArgumentConverter converter = getNumericConverter(workbook);
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		// The dates stay unrounded doubles here; only frequency and basis are rounded to int.
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _couponRate = converter.toDouble(arg[2]);
    		double _yield = converter.toDouble(arg[3]);
    		int _frequency = roundToInt(converter.toDouble(arg[4]));
    		int _basis = 0;
    		// A sixth argument replaces the default basis of 0 unless it is a FormulaConstants
    		// instance.
    		if (arg.length == 6 && !(arg[5] instanceof FormulaConstants)) {
    			 _basis = roundToInt(converter.toDouble(arg[5]));
    		}
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    		
    		// The per-period yield is yield/frequency in double arithmetic. A Macaulay duration of
    		// 5.0 with yield 0.08 and frequency 2 gives 5.0/1.04 ≈ 4.8077.
    		value = new Double(DURATION.macaulayDuration(_is1904System, _settleDate, _maturityDate, _couponRate, _yield, _frequency, _basis)
    							/(1+_yield/_frequency));
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			// Other Throwables, such as an index error when fewer than five arguments arrive, are
			// logged and become error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		} 
		return value;
    }
}
