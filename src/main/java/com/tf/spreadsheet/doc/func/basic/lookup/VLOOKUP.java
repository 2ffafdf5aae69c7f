/*
 * Looks up a value in the first column of a table and returns the cell in the same row at a given
 * 1-based column. invoke normalizes the lookup value and reads the table, either as a raw
 * Object[][] or, for a cell reference, as a RangeValue. A SheetRange reference is first shrunk
 * temporarily to the sheet's used area. invoke then validates the column number and reads the
 * exact-or-approximate flag. lookupInArray and lookupInOperand find the row with the exact or
 * approximate helpers of MATCH and read the target cell. The shrunken SheetRange is the argument
 * object itself, so its bounds are saved first and restored in the finally block on every path.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

/**
 * Retrieves a value matching the value, from the cell corresponding to the
 * specified column
 */
public class VLOOKUP extends BaseFunction {
    private static final int[] paramTypes = { 1, 3, 3, 1 };
    private static final int[] optionalTypes = { 1, 3, 1, 1 };

    public VLOOKUP() {
        paramKind = 1;
        tableIndex = 58;
        argIndex = 23;
    }

    @Override
    public final int[] getArgTypes() {
        return paramTypes;
    }

    @Override
    public final int[] getParamTypes() {
        return optionalTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    /**
     * Error values among the arguments are returned as they are; a FunctionException becomes its
     * ErrorCode, and any other throwable is logged and becomes code 2.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIdx, int r, int c, int originR, int originC, byte refFlag, boolean rightToLeft) {
        Object result;
        // These hold the original bounds of a SheetRange argument while it is clamped; clamped
        // stays null for other range kinds, so the finally block restores only a SheetRange.
        SheetRange clamped = null;
        int savedFirstRow = 0;
        int savedLastRow = 0;
        short savedLastCol = 0;
        try {
            Object rangeOpd = null;
            // Get the first parameter which is the value to look for.
            Object value = args[0];
            if (value == null) {
                // Unlike MATCH, a missing lookup value becomes the empty string.
                value = "";
            } else if ( value instanceof Boolean ||
                        value instanceof Double) {
            } else if (value instanceof String) {
                value = ((String)value).trim();
            } else if (value instanceof FormulaConstants) {
                value = "";
            } else {
                return (ErrorValue) value;
            }

            // Get the second parameter which is the range to be searched
            Object rangeArg  = args[1];
            if (rangeArg instanceof Object[][]) {
                // An array argument is used directly as rows of values.
                rangeOpd = (Object[][])rangeArg;

            } else if (rangeArg instanceof CellRange) {
                // A range that is also an ErrorValue gives error code 3.
                if (rangeArg instanceof ErrorValue) {
                    return new ErrorCode((byte) 3);
                }

                // Clamps the SheetRange to the sheet's used rows and to the last column read from
                // getMaxRowHeight, never inverting it. The argument object is restored before returning.
                if (rangeArg instanceof SheetRange) {
                    // Example: rows 0..65535 on a sheet whose used rows are 4..20 become 4..20,
                    // while rows 30..40 on that sheet stay as they are because neither sheet bound
                    // falls inside them.
                    SheetRange sr = (SheetRange)rangeArg;
                    clamped = sr;
                    savedFirstRow = sr.firstRow;
                    savedLastRow = sr.lastRow;
                    savedLastCol = sr.lastCol;
                    Worksheet sheet = FormulaValues.resolveWorksheet(doc, sr.getExtraFlags(), sr);
                    int docFirstRow = sheet.getFirstRow();
                    int docLastRow = sheet.getLastRow();
                    short docFirstCol = sheet.getMinRowHeight();
                    short docLastCol = sheet.getMaxRowHeight();

                    if(sr.firstRow < docFirstRow && docFirstRow <= sr.lastRow){
                        sr.setFirstRow(docFirstRow);
                    }
                    if(sr.lastRow > docLastRow && docLastRow >= sr.firstRow){
                        sr.setLastRow(docLastRow);
                    }
                    if(sr.lastCol > docLastCol && docLastCol >= sr.firstCol){
                        sr.setLastCol(docLastCol);
                    }
                }

                try{
                    // Any failure while reading the range into a RangeValue gives error code 6.
                    rangeOpd = FormulaValues.toRangeValue(doc, sheetIdx, (CellRange) rangeArg);
                }catch(Exception e){
                    return new ErrorCode((byte) 6);
                }

            } else if ( rangeArg instanceof Boolean ||
                        rangeArg instanceof Double ||
                        rangeArg instanceof String) {
                // A scalar becomes a 1x1 table, so only column 1 passes the width check.
                rangeOpd = new Object[][]{new Object[]{rangeArg}};
            } else if (rangeArg instanceof FormulaConstants) { 
                // A FormulaConstants table has no columns, so any column number fails the width
                // check with code 3.
                rangeOpd = new Object[][]{{}};  // blank
            } else if (rangeArg instanceof ErrorValue) {
                return (ErrorValue) rangeArg;
            }

            // Get the third parameter - the column number.
            // Default value 1. 
            int col = 1;
            Object colArg = args[2];
            // A SheetRegion or a multi-cell reference as the column number gives code 3; a single
            // cell is read at r, c and converted to a number.
            if (colArg instanceof SheetRegion) {
                return new ErrorCode((byte) 3);

            } else if (colArg instanceof CellRange) {
                if(!((CellRange)colArg).isSingleCell()){
                    return new ErrorCode((byte) 3);
                }
                    
                col = roundToInt(Double.valueOf(
                             OperandCoercion.toNumber(doc, doc.getFunctionTable().isR1C1(), false, FormulaValues.getValueAt(doc, sheetIdx, colArg, r, c))));

            } else if (colArg instanceof Double) {
                col = roundToInt((Double) colArg);

            } else if (colArg instanceof FormulaConstants) {
                col = 0;
            } else if (colArg instanceof ErrorValue) {
                return (ErrorValue) colArg;
            }

            // Column numbers start at 1; a column below 1 (FormulaConstants gives 0) is error code
            // 2, and a column past the width of the range as given (before the clamp) is error
            // code 3.
            if (col <= 0) {
                return new ErrorCode((byte) 2);
            }

            if (rangeOpd instanceof RangeValue) {
                // For a clamped SheetRange, the width comes from the saved last column, so
                // clamping never makes a column number fail. For firstCol 0 and a saved lastCol of
                // 4, the limit is 5.
                if (col > (clamped != null ? savedLastCol - clamped.firstCol + 1 : ((RangeValue) rangeOpd).getColumnCount())) {
                    return new ErrorCode((byte) 3);
                }
            } else if (col > ((Object[][]) rangeOpd)[0].length) {
                return new ErrorCode((byte) 3);
            }
            
            // Get the fourth parameter - optional
            // Default TRUE
            boolean bApprox = true;
            if (args.length == 4) {
                // A null or FormulaConstants fourth argument selects exact match; with only three
                // arguments, bApprox stays true.
                if (args[3] == null || args[3] instanceof FormulaConstants) {
                    bApprox = false;
                } else {
                    bApprox = OperandCoercion.toBoolean(true, args[3]);
                }
            }

            // look up
            if (rangeOpd instanceof RangeValue) {
                result = lookupInOperand(doc, value, (RangeValue) rangeOpd, col, bApprox);
            } else {
                result = lookupInArray(doc, value, (Object[][]) rangeOpd, col, bApprox);
            }

        } catch(FunctionException e) {
            result = new ErrorCode(e.m_error);

        } catch(Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        } finally {
            // Puts the argument's bounds back on every path, including early returns and
            // exceptions, so the reference object leaves this call as it came in.
            if (clamped != null) {
                clamped.setFirstRow(savedFirstRow);
                clamped.setLastRow(savedLastRow);
                clamped.setLastCol(savedLastCol);
            }
        }
        
        return result;
    }

    private static Object lookupInArray(WorkbookDocument doc, Object value, Object[][] range, int col, boolean bApprox) throws FunctionException {
        // Copies the first column into an n x 1 array so that the MATCH helpers read it down the
        // column; a one-row table yields a 1x1 key array. The 1-based position from MATCH picks
        // row i - 1, and the value at column col - 1 goes through HLOOKUP.nullToZero. If that read
        // throws, null is returned.
        int i = 0;
        int[] sz = { range.length, 1 };
        Object[][] keycol = (Object[][]) Array.newInstance(Object.class, sz);
        while (i < range.length) {
            keycol[i][0] = range[i][0];
            i++;
        }

        // bApprox false means exact match
        if (bApprox) {
            i = MATCH.findApproxIndex(doc, value, keycol);
        } else {
            i = MATCH.findExactIndex(doc, value, keycol);
        }

        Object result = null;
        try {
            result = HLOOKUP.nullToZero(range[i - 1][col - 1]);
        } catch(Exception e) {
        }
        return result;
    }

    private static Object lookupInOperand(WorkbookDocument doc, Object value, RangeValue range, int col, boolean bApprox)
        throws FunctionException {
        
        int i;
        // getRangeView(0, false) gives the first column as the key list, the same view MATCH takes
        // for a one-column range. The match position then selects row i - 1 and the value is read
        // at col - 1, with null returned if the read throws.
        ArrayOperand keycol = range.getRangeView(0, false);

        // bApprox false means exact match
        if (bApprox) {
            i = MATCH.findApproxIndexInRange(doc, value, keycol);
        } else {
            i = MATCH.findExactIndexInRange(doc, value, keycol);
        }

        Object result = null;
        try {
            result = HLOOKUP.nullToZero(range.getValue(i - 1, col - 1));
        } catch(Exception e) {
        }
        return result;
    }
    
}
