/*
 * Computes the minimum over all arguments, returning 0 when no number is found. Each argument is
 * handled by its runtime type. Literal arrays, and range values unwrapped to arrays, are scanned
 * here. Sheet ranges and multi-area regions feed one MinAccumulator through
 * RangeAccumulator.accumulate, and other scalars are coerced with OperandCoercion.toNumber. The
 * inline minimum and the accumulator's minimum are merged at the end, and the result is wrapped in
 * a 1x1 array when paramKind is a value class.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

public class MINA extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        6};
    
    private RangeAccumulator evaluator;

    public MINA() {
        this.paramKind = 1; 
        this.tableIndex = 5;
        this.argIndex = 1;

        evaluator = new RangeAccumulator();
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
            boolean isOoxml = workbookDoc.getFunctionTable().isOoxml();
            // Double.MAX_VALUE marks that no number has been seen yet; the check below turns it
            // into 0.
            double min = Double.MAX_VALUE;
            // One accumulator is shared by every range argument in the loop, so its min field
            // holds the smallest value across all of them.
            MinAccumulator minAcc = new MinAccumulator((byte) 0);

            for (int i = 0; i < array.length; i++) {
                Object obj = array[i];
                // A range value is replaced by its backing array so it goes through the array
                // branch below.
                if (obj instanceof RangeValue) {
                    obj = ((RangeValue) obj).getArray();
                }

                if (obj instanceof Object[][]) {
                    Object[][] cells = (Object[][]) obj;
                    double arrMin = Double.MAX_VALUE;
                    for (int r = 0; r < cells.length; r++) {
                        for (int c = 0; c < cells[r].length; c++) {
                            obj = cells[r][c];
                            if (obj instanceof Number) {
                                arrMin = Math.min(arrMin, ((Number) obj).doubleValue());
                            } else if (obj instanceof ErrorValue) {
                                // Inside arrays only Number cells count; text, booleans and empty
                                // cells are skipped, but the first error value stops the whole
                                // call with its code. For example {3, "x", 1} gives 1.
                                throw new FunctionException(((ErrorValue) obj).getCode());
                            }
                        }
                    }
                    // An array with no numbers leaves arrMin at MAX_VALUE, so it does not change
                    // min.
                    min = Math.min(min, arrMin);
                } else if (obj instanceof SheetRegion) {
                    SheetRegion multiRange = (SheetRegion) obj;
                    for (int r = 0; r < multiRange.size(); r++) {
                        RangeAccumulator.accumulate(workbookDoc, param, multiRange.getRaw(r), minAcc);
                    }
                } else if (obj instanceof CellRange && !(obj instanceof ErrorValue)) {
                    // The ErrorValue test keeps error operands that are also CellRange instances
                    // out of range accumulation, so they reach the later branches instead.
                    RangeAccumulator.accumulate(workbookDoc, param, (CellRange) obj, minAcc);
                } else if (obj instanceof FormulaConstants) {
                    // A FormulaConstants operand counts as 0 toward the minimum.
                    min = Math.min(min, 0.);
                } else {
                    // Any other scalar is coerced to a number; an exception thrown here is turned
                    // into an error result by the catch blocks.
                    min = Math.min(min, OperandCoercion.toNumber(workbookDoc, isOoxml, false, obj));
                }
            }

            min = Math.min(min, minAcc.min);
            // For example, MINA over only empty cells yields 0 rather than MAX_VALUE.
            if (min == Double.MAX_VALUE) {
                min = 0.;
            }
            Double d = new Double(min);
            if (FormulaValues.isValueClass(paramKind)) {
                result = new Object[][]{{d}};
            } else {
                result = d;
            }
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // Unexpected failures are logged and reported as error code 2.
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
