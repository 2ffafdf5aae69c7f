/*
 * Turns a value into a z-score: invoke converts the three arguments to doubles with the default
 * converter and passes them to standardize, which returns (x - mean) / std. A FunctionException
 * becomes an ErrorCode carrying its own code, and any other throwable is logged and becomes error
 * code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class STANDARDIZE extends BaseFunction {

    private static final int[] argTypes = { 1, 1, 1 };

    /**
     * Constructor.
     */
    public STANDARDIZE() {
        paramKind = 1;
        tableIndex = 10;
        argIndex = 1;
    }

    /**
     * 파라메터 정보를 반환한다.
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * 최소 파라메터 수를 반환한다.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * 함수의 실제 계산 수행한다.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] paramList, int row, int col,
        int tableIndex, int sheetType, int library, byte refStyle, boolean isAddress) {
        Object result;
        try {
            ArgumentConverter conv = getDefaultConverter(doc);
            conv.setIndexes(row, col, tableIndex);
            // The arguments are read in the order value, mean, spread, and a conversion failure
            // throws FunctionException into the first catch.
            double x = conv.toDouble(paramList[0]);
            double mean = conv.toDouble(paramList[1]);
            double sd = conv.toDouble(paramList[2]);
            result = new Double(STANDARDIZE.standardize(x, mean, sd));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static synchronized double standardize(final double x, final double mean, final double std)
        throws FunctionException {
        // A spread of zero or less yields error code 5, which also keeps the division below from
        // dividing by zero.
        if (std <= 0.0) {
            throw new FunctionException((byte) 5);
        }
        // For example x = 7, mean = 5, std = 2 gives (7 - 5) / 2 = 1.0.
        return ((x - mean) / std);
    }
}
