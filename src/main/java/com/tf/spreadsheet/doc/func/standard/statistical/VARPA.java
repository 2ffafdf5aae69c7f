/*
 * Returns the population variance of its arguments by handing an ArgumentList to
 * VARP.populationVariance. Unlike VARP, invoke sets up the CalcState with setArguments and
 * setParam and calls setCellsOnly but not setNumbersOnly, all before buildOperands receives the
 * state. A FunctionException becomes its error code; any other throwable is logged and turned into
 * error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class VARPA extends BaseFunction {

    public VARPA() {
        paramKind = 1;
        tableIndex = 5;
        argIndex = 1;
    }

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays() {
        return false;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbookdocument, Object aobj[], int i, int j, int k, int l, int i1, byte byte0, boolean flag) {
        Object obj;
        try {
            CalcState calcstate = getOtherHelper(workbookdocument);
            calcstate.setArguments(i, aobj, 0, 16777736);
            calcstate.setParam(1, (byte)0);
            calcstate.setCellsOnly(true);
            ArgumentList argumentlist = ArrayArgumentBuilder.buildOperands(workbookdocument, i, aobj, calcstate);
            // The shared routine rethrows its FunctionException unchecked, which the handler below
            // still catches by type.
            double d = VARP.populationVariance(argumentlist);
            obj = new Double(d);
        }
        catch(FunctionException functionexception) {
            obj = new ErrorCode(functionexception.m_error);
        }
        catch(Throwable throwable) {
            TFLog.trace(TFLog.Category.CALC, throwable.getMessage(), throwable);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }

    private static final int argTypes[] = {
        6
    };

}
