package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.Worksheet;

/**
 * Looks for value in the top row of table, and returns the value in the same
 * column from a row you specify in the table. Use HLOOKUP when your comparison
 * values are located in a row across the top of a table of data, and you want
 * to look down a specified number of rows. Use VLOOKUP when your comparison
 * values are located in a column to the left of the data you want to find.
 */
public class HLOOKUP extends BaseFunction {

    /** Arguments' type */
    private static final int[] argTypes = { 1, 3, 3, 1 };

    private static final int[] refArgTypes = { 1, 3, 1, 1 };

    /**
     * Constructor
     * Initialize all constants.
     */
    public HLOOKUP() {
        paramKind = 1;
        tableIndex = 58;
        argIndex = 23;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }
    @Override
    public final int[] getParamTypes() {
        return refArgTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isVolatile() {
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int srow, int scol, byte isChart, boolean isExternal) {
        SheetRange clamped = null;
        int savedLastRow = 0;
        short savedFirstCol = 0;
        short savedLastCol = 0;
        try {
            Object result;
            Object ref = null;
            // Holds lookup_value despite its name; range_lookup holds table_array. A null lookup
            // value is searched as an empty string.
            Object table = args[0];       // lookup_value
            Object range_lookup = args[1];// table_array

            // lookup_value
            if (table == null) {
                table = "";
            } else if (!(table instanceof Boolean) && !(table instanceof Double)) {
                // Strings are trimmed before matching, so leading or trailing blanks in the lookup
                // value never affect the search.
                if (table instanceof String) {
                    table = ((String)table).trim();
                } else if (table instanceof FormulaConstants) {
                    table = "";
                } else {
                    // Any other operand type is taken to be an error value and returned unchanged.
                    return (ErrorValue)table;
                }
            }

            // table_array
            if (range_lookup instanceof Object[][]) {
                ref = (Object[][])range_lookup;
            } else if (range_lookup instanceof CellRange) {
                if (range_lookup instanceof ErrorValue) {
                    return new ErrorCode((byte) 3);
                } else if (range_lookup instanceof SheetRange) {
                    SheetRange rng = (SheetRange)range_lookup;
                    clamped = rng;
                    savedLastRow = rng.lastRow;
                    savedFirstCol = rng.firstCol;
                    savedLastCol = rng.lastCol;
                    Worksheet ws = FormulaValues.resolveWorksheet(doc, rng.getExtraFlags(), rng);
                    // The names are swapped: maxRow holds the sheet's minimum row index and minRow
                    // its maximum, and the column bounds come from the row-height getters. The
                    // clamp below uses them in that crossed sense.
                    int maxRow = ws.getFirstRow();
                    int minRow = ws.getLastRow();
                    short maxCol = ws.getMinRowHeight();
                    short minCol = ws.getMaxRowHeight();

                    // clamp the range to the bounds of its sheet, never inverting it; the first
                    // row stays, as row_index_num counts from it. The caller's SheetRange is
                    // restored before returning.
                    if (rng.lastRow > minRow && minRow >= rng.firstRow){
                        rng.setLastRow(minRow);
                    }
                    if (rng.firstCol < maxCol && maxCol <= rng.lastCol){
                        rng.setFirstCol(maxCol);
                    }
                    if (rng.lastCol > minCol && minCol >= rng.firstCol){
                        rng.setLastCol(minCol);
                    }

                }
                try {
                    // Any failure while reading the cells is reported as error code 6, not passed
                    // on.
                    ref = FormulaValues.toRangeValue(doc, sheet, (CellRange)range_lookup);
                } catch (Exception e2) {
                    return new ErrorCode((byte) 6);
                }
            } else if (range_lookup instanceof Boolean || range_lookup instanceof Double || range_lookup instanceof String) {
                // A single scalar is wrapped into a one-by-one table, so only row_index_num 1 can
                // pass the bounds check.
                ref = new Object[][] { { range_lookup }  };
            } else if (range_lookup instanceof FormulaConstants) {
                // An empty constant gives a table with one row of zero columns.
                ref = new Object[][] {{} };
            } else if (range_lookup instanceof ErrorValue) {
                return (ErrorValue)range_lookup;
            }

            // row_index_num
            Object index = args[2];
            int row_index_num;
            // A multi-area reference cannot supply a row index and gives error code 3.
            if (index instanceof SheetRegion) {
                return new ErrorCode((byte) 3);
            } else if (index instanceof CellRange) {
                if (!((CellRange)index).isSingleCell()) {
                    return new ErrorCode((byte) 3);
                }
                // A single-cell reference is read, coerced to a number and then rounded to an int.
                index = Double.valueOf(OperandCoercion.toNumber(doc, doc.getFunctionTable().isDate1904(), false, FormulaValues.getValueAt(doc, sheet, index, row, col)));
                row_index_num = roundToInt((Double)index);
            } else if (index instanceof Double) {
                row_index_num = roundToInt((Double)index);
            } else if (index instanceof FormulaConstants) {
                row_index_num = 0;
            } else if (index instanceof ErrorValue) {
                return (ErrorValue)index;
            } else {
                // Any other type, such as a Boolean or a String, falls back to row 1.
                row_index_num = 1;
            }

            // Zero or a negative index gives error code 2. An index beyond the row count of the
            // table as given (before the clamp) gives error code 3.
            if (row_index_num <= 0) {
                return new ErrorCode((byte) 2);
            } else {
                if(ref instanceof RangeValue){
                    if(row_index_num > (clamped != null ? savedLastRow - clamped.firstRow + 1 : ((RangeValue)ref).getRowCount())){
                        return new ErrorCode((byte) 3);
                    }
                } else if (row_index_num > ((Object[][])ref).length) {
                    return new ErrorCode((byte) 3);
                }
            }

            // range_lookup
            boolean approx = (args.length == 4) ? args[3] != null && !(args[3] instanceof FormulaConstants) ? OperandCoercion.toBoolean(true, args[3]) : false : true;

            if (ref instanceof RangeValue) {
                result = findInRange(doc, table, (RangeValue)ref, row_index_num, approx);
            } else {
                result = findInArray(doc, table, (Object[][])ref, row_index_num, approx);
            }
            return result;
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
        } finally {
            if (clamped != null) {
                clamped.setLastRow(savedLastRow);
                clamped.setFirstCol(savedFirstCol);
                clamped.setLastCol(savedLastCol);
            }
        }
        // Reached only after a Throwable other than FunctionException has been logged.
        return new ErrorCode((byte) 2);
    }


    /**
     * Returns a value of the table
     * : 1-based coordinate.
     * @param doc hold the information of the formula caculation
     * @param value value to be searched
     * @param table ArraySource to look up in.
     * @param row index of the row in table from which a value is returned(must be a number >= 1)
     * @param approx find exact value or 'approximate' value
     * @return object which matches lookup_value
     * @throws FunctionException if error occurs.
     */
    private static Object findInArray(WorkbookDocument doc, Object value, Object[][] table, int row, boolean approx) throws FunctionException {
        // Gets a desired row object
        Object[][] objs = new Object[1][table[0].length];

        // Only the top row is searched. The index found there selects the column in the row that
        // was asked for.
        for (int i = 0; i < table[0].length; i++) {
            objs[0][i] = table[0][i];
        }

        // Gets an index of the found value in objs
        int idx1 = approx ? MATCH.findApproxIndex(doc, value, objs) : MATCH.findExactIndex(doc, value, objs);
        // The row is 1-based on entry, so row 3 reads table[2].
        row --;
        Object result = null;

        try {
            // An index of 0 or past the row end raises an exception that is swallowed, and the
            // method then returns null.
            result = nullToZero(table[row][idx1 - 1]);
        } catch (Exception e) {
            // ignore
        }

        return result;
    }


    /** Returns a value of a table held as a range value. */
    private static Object findInRange(WorkbookDocument doc, Object value, RangeValue table, int row, boolean approx) throws FunctionException {

        // Row view 0 is the top row of the table, which is the row that holds the comparison
        // values.
        ArrayOperand operand = table.getRangeView(0, true);

        int idx1 = approx ? MATCH.findApproxIndexInRange(doc, value, operand) : MATCH.findExactIndexInRange(doc, value, operand);

        row--;
        // Both indexes become 0-based here. A failed read is swallowed and the method returns
        // null.
        idx1--;

        Object result = null;
        try {
            result = nullToZero(table.getValue(row, idx1));
        } catch (Exception e) {
            // ignore
        }
        return result;
    }


    /**
     * Treats a missing or empty value as zero.
     */
    public static Object nullToZero(Object obj) {
        // A null cell and an empty string both yield 0.0, as an empty cell does in a formula.
        return obj == null || "".equals(obj) ? new Double(0) : obj;
    }
}
