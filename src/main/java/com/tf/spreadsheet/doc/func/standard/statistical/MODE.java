/*
 * Returns the most frequent number among the arguments. invoke configures a CalcState helper and
 * flattens the arguments into an ArgumentList with ArrayArgumentBuilder. calculateMode then counts
 * matches for each entry with a nested cursor pass over the same list, so the work grows with the
 * square of the list size. Ties go to the earliest entry, and an empty list or a list with no
 * repeated value gives error code 6.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MODE extends BaseFunction {
    
    private static final int[] argTypes = new int[] {
        5};
    
    public MODE() {
        this.paramKind = 1;
        this.emptyValue = NULL_VALUE;
        this.tableIndex = 5;
        this.argIndex = 17;
    }

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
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
    protected final Object invoke(WorkbookDocument workbookDoc, Object[] array, int param, int row, int col, int value, int mode, byte paramKind, boolean functionType) {
        Object result;
        try {
            CalcState helper = getOtherHelper(workbookDoc);
            // The helper must be configured before buildOperands, which receives it.
            helper.setReference(param, 1073742852, 1073742852);
            
            ArgumentList list = ArrayArgumentBuilder.buildOperands(workbookDoc, param, array, helper);

            double d = calculateMode(list);
            result = new Double(d);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * occurences[i] counts how many entries equal entry i, including itself, so every number that
     * is read scores at least 1.
     */
    private final double calculateMode(ArgumentList list) throws FunctionException {
        if (list.size() == 0) {
            throw new FunctionException((byte) 6);
        }

        int[] occurences = new int[list.size()];
        ValueCursor curOuter = list.peekOperand();

        int counter = 0;
        // counter advances for every entry, even skipped ones, so each slot index stays equal to
        // the list position that list.getNumber reads at the end; skipped entries keep a count of
        // 0.
        while (curOuter.advance()) {
            try {
                double val1 = curOuter.getNumber();
                // A fresh cursor is taken for each outer entry so that the inner scan restarts
                // from the first element.
                ValueCursor curInner = list.peekOperand();
                while (curInner.advance()) {
                    try {
                        double val2 = curInner.getNumber();
                        if (val1 == val2) {
                            ++occurences[counter];
                        }
                    } catch (SkipException e) {
                    }
                }
            } catch (SkipException e) {
            }
            ++counter;
        }

        // Find the index with the highest occurence.
        int maxOccIdx = 0;
        // The strict comparison keeps the earliest index on ties. For example {2,3,2,3} gives
        // counts {2,2,2,2} and the result 2.
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < occurences.length; i++) {
            if (occurences[i] > max) {
                max = occurences[i];
                maxOccIdx = i;
            }
        }
        // A maximum of 1 means every number appears once, so there is no mode.
        if (max == 1) {
            throw new FunctionException((byte) 6);
        }
        return list.getNumber(maxOccIdx);
    }
}
