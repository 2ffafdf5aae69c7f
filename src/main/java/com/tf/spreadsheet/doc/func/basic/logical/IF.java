package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.ValueConverter;

/**
 * Structure for logical_IF function.
 */
public class IF extends BaseFunction {

    // default constructor
    public IF() {
        paramKind = 1;
        tableIndex = 15;
        argIndex = 25;
    }

    private static final int[] argTypes = new int[] {1, 3, 3};

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * Gets the minimum array number to be passed to the If function.
     *
     * @return the minimum array number.
     */
    @Override
    public final int getMinArgs() {
        return 3;
    }

    /**
     * Whether the If function calculates array arguments.
     *
     * @return true.
     */
    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    /**
     * If function is the volatile function.
     *
     * return true.
     */
    @Override
    public final boolean isVolatile() {
        return true;
    }

    @Override
    protected final Object invoke(
        WorkbookDocument workbook, Object[] evaluatedArgs,
        int sheetNumber, int relRowIndex, int relColIndex,
        int extSheet, int extRef,
        byte typeOfExtRef, boolean isArrayFormula) {
        Object result;
        Object trueResult;
        Object falseResult;
        try {
            // The true branch is taken without checking it, so an error value there is returned as
            // it is when the condition holds.
            trueResult = evaluatedArgs[1];
            // The else branch runs when only two arguments are given; in that case a missing
            // false branch yields FALSE.
            if (evaluatedArgs.length > 2) {
                falseResult = evaluatedArgs[2]; // false
            } else {
                falseResult = Boolean.FALSE; // false
            }
            // The condition is reduced to the single value for the current row and column before
            // it is tested.
            result = FormulaValues.getValueAt(
                workbook, sheetNumber, evaluatedArgs[0], relRowIndex, relColIndex);
            // In array formulas the branch values are sliced to the current position, so each cell
            // gets its own element.
            if (isArrayFormula) {
                trueResult = FormulaValues.getValueAt(
                    workbook, sheetNumber, trueResult, relRowIndex, relColIndex);
                falseResult = FormulaValues.getValueAt(
                    workbook, sheetNumber, falseResult, relRowIndex, relColIndex);
            }
            // An error in the condition is returned unchanged instead of either branch.
            if (!(result instanceof ErrorValue)) {
                // An empty condition counts as false.
                if (result == null) {
                    result = falseResult;
                } else if (ValueConverter.toBoolean(true, result)) {
                    result = trueResult;
                } else {
                    result = falseResult;
                }
            }
        } catch (Exception e) {
            result = new ErrorCode((byte) 2);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
