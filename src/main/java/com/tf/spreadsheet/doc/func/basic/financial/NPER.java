/*
 * Solves for the number of periods an annuity needs, given the rate, the payment (second
 * argument), the present value (third) and an optional future value and type. A zero rate uses a
 * linear formula; otherwise the count comes from a ratio of logarithms. A FunctionException
 * becomes an ErrorCode with its code, and other throwables are logged and give code 2.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class NPER extends BaseFunction {

	private static final int[] argumentKinds = { 1, 1, 1, 1, 1};
	
    public NPER() {
        paramKind = 1;
		tableIndex = 79;
		argIndex = 1;
		returnType = 1;
    }

    @Override
    public final int[] getArgTypes() {
        return argumentKinds;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] retrieveds, int sheetIndex, int columnIndex, int startRow, int startColumn, int endRow, byte reason, boolean valueOnly) {
        Object result = null;

        try {
            double pv = 0;
            double pmt = 0;
            double fv = 0;
            int type = 0;	
        	ArgumentConverter argConv = getDefaultConverter(workbook);
            argConv.setIndexes(sheetIndex, columnIndex, startRow);        	            
            double interest = argConv.toDouble(retrieveds[0]);
            pv = argConv.toDouble(retrieveds[2]);
            // The payment is converted only when the argument is not a FormulaConstants instance.
            // Otherwise it stays 0, which together with a zero rate leads to code 1 below.
            if (!(retrieveds[1] instanceof FormulaConstants))
                pmt = argConv.toDouble(retrieveds[1]);

            // Negative rates are rejected with code 5 before the optional arguments are read.
            if (interest < 0.0)
                throw new FunctionException((byte) 5);
            // A zero rate with a zero payment would divide by zero in the linear formula, so it
            // yields code 1.
            if (interest == 0.0d && pmt == 0.0d)
                throw new FunctionException((byte) 1);

            if (retrieveds.length >= 4)
                fv = argConv.toDouble(retrieveds[3]);
            // type is read only when there are exactly five arguments, and it is rounded to an
            // int.
            if (retrieveds.length == 5)
				type = roundToInt(Double.valueOf(argConv.toDouble(retrieveds[4])));

            double res;
            if (interest == 0.0d) {
                // In the linear case, pv 1000, payment -100 and fv 0 give 10 periods.
                res = -(fv + pv) / pmt;
            } else {
                // A nonzero type becomes 1, which adds one period of interest to each payment
                // through k.
                if (type != 0)
                    type = 1;
                double k = (1.0d + (double) type * interest);
                // The annuity equation is solved for n as ln(lk) / ln(1 + rate). With rate 0.1,
                // payment -100, pv 0, fv 210 and type 0: lk = (-100 - 21) / -100 = 1.21, and ln
                // 1.21 / ln 1.1 = 2.
                double lk = (pmt * k - fv * interest) / (pv * interest + k * pmt);
                // A zero or negative lk has no logarithm, so it gives code 5.
                if (lk <= 0.0d)
                    throw new FunctionException((byte) 5);
                res = Math.log(lk) / Math.log(1.0d + interest);
            }

            result = new Double(res);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
    		TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }
}
