/*
 * Returns the sample variance of all its arguments, computed by VAR.sampleVariance over an
 * ArgumentList built through a CalcState. invoke configures that state with setArguments,
 * setNumbersOnly and setCellsOnly before ArrayArgumentBuilder.buildOperands receives it, so the
 * configuration has to come first. A FunctionException becomes its error code; any other throwable
 * is logged and turned into error code 2.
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
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;

public class VARA extends BaseFunction {

    public VARA() {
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
            // The whole argument array is passed here and again to buildOperands, so every
            // argument contributes operands.
            calcstate.setArguments(i, aobj, 0, 514);
            calcstate.setNumbersOnly(true);
            calcstate.setCellsOnly(true);
            ArgumentList argumentlist = ArrayArgumentBuilder.buildOperands(workbookdocument, i, aobj, calcstate);
            double d = VAR.sampleVariance(argumentlist);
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
