/*
 * Computes a standard deviation over a mixed argument list by building operands with two CalcState
 * helpers and passing the resulting ArgumentList to STDEV.stdev. Whatever object stdev returns
 * becomes the cell result unchanged. The main helper is set up for error checking, blank skipping
 * and no text check before ArrayArgumentBuilder.buildOperandsWithAlt receives it, and a second
 * helper goes alongside as the alternate. A FunctionException maps to its own error code; anything
 * else is logged and reported as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class STDEVA extends BaseFunction {

    private static final int[] argTypes = { 6 };

    /**
     * Constructor.
     */
    public STDEVA() {
        paramKind = 1;
        tableIndex = 5;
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
     * 배열을 처리함.
     * 
     * @return boolean
     */
    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    /**
     * 함수에 배열을 인자로 받아들이는지 되돌린다.
     * 
     * @return boolean
     */
    @Override
    public final boolean acceptsArrays() {
        return false;
    }

    /**
     * 함수의 실제 계산 수행한다.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] paramList, int row, int col,
        int tableIndex, int sheetType, int library, byte refStyle, boolean isAddress) {
        Object result;
        try {
            CalcState helper = getOtherHelper(doc);
            // All flags on helper are set before the builder call that receives it, so the
            // operands are gathered under these settings.
            helper.setReference(row, 514, 520);
            helper.setErrorCheck(true);
            helper.setParam(1, (byte) 0);
            helper.setSkipBlanks(true);

            helper.setTextCheck(false);

            // This helper is built new on each call, so its state comes only from the constructor
            // arguments and the setReference call below.
            CalcState refHelper = new CalcState(doc, 572670498, 286343457);
            refHelper.setReference(row, 0, 0);

            ArgumentList calcList = ArrayArgumentBuilder.buildOperandsWithAlt(doc, row, paramList,
                                                                      helper, refHelper);

            // No conversion to Double happens here, unlike the sibling functions, because stdev
            // already returns the final result object.
            result = STDEV.stdev(calcList);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
