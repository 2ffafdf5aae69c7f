/*
 * Computes a Student t tail probability: invoke converts t, degrees of freedom and tails, checks
 * their ranges, and evaluates BETADIST.regularizedBeta with parameters df / 2 and 1/2 at x = df /
 * (t² + df). That value is the two-tailed probability and is halved when tails equals 1.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TDIST extends BaseFunction {

    private static final int[] argTypes = { 1, 1, 1 };

    /**
     * Constructor.
     */
    public TDIST() {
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
            double tCritical = conv.toDouble(paramList[0]);
            double df = conv.toDouble(paramList[1]);
            double tails = conv.toDouble(paramList[2]);

            // Negative t, fewer than one degree of freedom, or tails outside 1 to 2 give error
            // code 5 before any beta evaluation.
            if (tCritical < 0 || df < 1 || tails < 1 || tails > 2) {
                throw new FunctionException((byte) 5);
            }

            // Worked example: t = 0 gives x = 1, so the beta value is 1, a two-tailed probability
            // of 1 and a one-tailed probability of 0.5.
            double x = df / (tCritical * tCritical + df);
            double probability = BETADIST.regularizedBeta(df * 0.5, 0.5, x);
            if (tails == 1) {
                probability *= 0.5;
            }
            
            // A non-finite value from the beta routine is reported as error code 5 rather than
            // returned.
            if (Double.isInfinite(probability) || Double.isNaN(probability)) {
                throw new FunctionException((byte) 5);
            }
            result = new Double(probability);

        } catch (FunctionException fe) {
            byte errCode = fe.m_error;
            result = new ErrorCode(errCode);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
