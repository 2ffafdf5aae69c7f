/*
 * Sums the probabilities paired with values that fall between a lower and an upper bound. invoke
 * uses ArrayArgumentBuilder to build one ArgumentList for the values and one for the
 * probabilities. It then converts the lower bound and an optional upper bound. computeProbability
 * makes two passes. The first checks that every numeric probability lies in [0,1] and that they
 * total 1. The second walks values and probabilities together by position. The numeric counts from
 * both passes must then agree.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocumentUtil;

public class PROB extends BaseFunction {

    public PROB() {
        paramKind = 1;
        tableIndex = 44;
        argIndex = 18;
    }

    private static final int[] sm_argumentTypes = new int[] {
            2, 2,
            1, 1 };

    @Override
    public final int[] getArgTypes() {
        return sm_argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {

        Object ret = null;
        
        try {
            CalcState helper = getOtherHelper(workbook);
            helper.setReference(sheetIndex, 1073741824, 0);

            ArgumentList aList_1 = ArrayArgumentBuilder
                    .buildOperands(workbook, sheetIndex, new Object[] { args[0] }, helper);

            ArgumentList aList_2 = ArrayArgumentBuilder
                    .buildOperands(workbook, sheetIndex, new Object[] { args[1] }, helper);

            ArgumentConverter helper2 = getDefaultConverter(workbook);
            helper2.setIndexes(sheetIndex, rowIndex, colIndex);
            double lower = helper2.toDouble(args[2]);
            // With no fourth argument, or one equal to NULL_VALUE, upper equals lower, so only
            // values exactly equal to lower contribute.
            double upper = lower;
            if (args.length == 4 && args[3] != NULL_VALUE) {
                upper = helper2.toDouble(args[3]);
            }

            double result = computeProbability(aList_1, aList_2, lower, upper);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        
        return ret;
    }

    private static double computeProbability(final ArgumentList values,
            final ArgumentList prob, final double lower, final double upper) throws FunctionException {
        double result = 0d;

        double pSum = 0d;
        int ac = 0;

        // This pass reads only the probabilities. Entries that throw SkipException are left out of
        // both pSum and ac.
        ValueCursor ie = prob.peekOperand();
        while (ie.advance()) {
            try {
                // check prob
                double p = ie.getNumber();
                if ((p < 0d) || (p > 1d)) {
                    throw new FunctionException((byte) 5);
                }
                pSum += p;
                ac++;
            } catch (SkipException se) {
               ;
            }
        }
        // The sum goes through DocumentUtil.cleanFloatingError before the exact comparison with 1,
        // because a sum such as 0.1+0.2+0.7 need not equal 1 exactly in double arithmetic.
        pSum = DocumentUtil.cleanFloatingError(pSum);
        if (pSum != 1d) { throw new FunctionException((byte) 5); }

        int acp = 0;
        ValueCursor ix = values.peekOperand();
        ValueCursor ip = prob.peekOperand();
        // The probability cursor advances once per value, which keeps the two cursors aligned. A
        // SkipException from either getNumber drops that pair from acp. For values {1,2,3},
        // probabilities {0.2,0.5,0.3}, lower 2 and upper 3, the result is 0.8.
        while (ix.advance()) {
            try {
                // check x and prob
                ip.advance();
                double d = ix.getNumber();
                double p = ip.getNumber();
                if ((d >= lower) && (d <= upper)) {
                    result += p;
                }
                acp++;
            } catch (SkipException se) {
               ;
            }
        }

        // Both counts zero gives code 6. Exactly one count zero gives code 5. Two differing
        // non-zero counts give code 6.
        if ((acp == 0) && (ac == 0)) {
            throw new FunctionException((byte) 6);
        } else if ((acp == 0) || (ac == 0)) {
            throw new FunctionException((byte) 5);
        } else if (acp != ac) {
            throw new FunctionException((byte) 6);
        }

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }

}
