/*
 * Evaluates the spreadsheet OR function: invoke walks the evaluated arguments in order and folds
 * each into one boolean with |=, returning that boolean or an ErrorCode. Cell ranges, multi-range
 * regions and inline arrays are wrapped in an ArrayOperand, and its filter and the anyTrue helper
 * decide each range's part, while single values are matched or coerced directly. Arguments that
 * yield no readable value are not counted. The first FunctionException from a range is held and
 * reported in place of the boolean only after every argument has been seen.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.IndexFunction;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.RegionEmptyException;

/**
 * Structure for logical_OR function.
 */
public class OR extends BaseFunction {

    // default constructor
    public OR() {
        paramKind = 1;
        emptyValue = FALSE_VALUE;
        tableIndex = 49;
        argIndex = 24;
    }

    private static final int[] argTypes = new int[] {6};

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * Gets the minimum array number to be passed to the OR function.
     *
     * @return the minimum array number.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Whether the OR function calculates array arguments.
     *
     * @return true.
     */
    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays() {
        return false;
    }

    /**
     * Calculates the OR function.
     */
    @Override
    protected final Object invoke(
        WorkbookDocument workbook, final Object[] evaluatedArgs,
        int sheetNumber, int relRowIndex, int relColIndex,
        int extSheet, int extRef,
        byte typeOfExtRef, boolean isArrayFormula) {

        Object result;

        try {
            CriteriaMatcher criteria = getRefFunctions(workbook);
            // No setBlankResult call is made here, unlike AND, before the matcher is shared with
            // the filter below.
            criteria.setRange(sheetNumber, relRowIndex, relColIndex);

            IndexFunction filter = new IndexFunction() {

                public final boolean matches(Object value) throws SkipException, FunctionException {
                    // Applied to every ArrayOperand built below: null and string elements raise
                    // SkipException, which anyTrue ignores, and any other element is judged by the
                    // shared matcher.
                    if (value == null || value instanceof String) {
                        throw SkipException.get();
                    } else {
                        return criteria.matches(value);
                    }
                }
            };

            // Starts false and is folded with |=; the loop does not stop at TRUE, so a later error
            // argument still replaces the result.
            boolean boolResult = false;
            int usedCount = 0;
            FunctionException firstException = null;
            Worksheet sheet = workbook.getSheet(sheetNumber);
            for (int argi = 0; argi < evaluatedArgs.length; ++argi) {
                if (evaluatedArgs[argi] instanceof ErrorValue) {
                    // An error value given directly ends the call at once with its code, even if
                    // an earlier range already stored firstException.
                    return new ErrorCode(((ErrorValue) evaluatedArgs[argi]).getCode());
                } else if (evaluatedArgs[argi] instanceof String) {
                    // A string bypasses the filter, is judged by the matcher, and counts as used
                    // whether or not it matches.
                    boolResult |= criteria.matches(evaluatedArgs[argi]);
                    ++usedCount;
                } else if (evaluatedArgs[argi] instanceof FormulaConstants) {
                    // skip
                    ++usedCount;
                } else if (evaluatedArgs[argi] instanceof SheetRegion) {
                    try {
                        SheetRegion region = (SheetRegion) evaluatedArgs[argi];
                        boolean regionUsed = false;
                        for (int ai = 0; ai < region.size(); ++ai) {
                            CellRange range = region.getRaw(ai);
                            // Ranges of a region are read from the formula's own sheet; the
                            // CellRange branch below instead follows a SheetRange's index.
                            ArrayOperand array = new ArrayOperand(sheet, range.firstRow, range.rowCount(), range.firstCol, range.colCount(), true);
                            array.filter = filter;
                            try {
                                boolResult |= anyTrue(array);
                                regionUsed = true;
                            } catch (RegionEmptyException e) {
                                // an empty range is skipped
                            }
                            // Once the result is TRUE no further range of this region is read; if
                            // it was already TRUE from an earlier argument only the first range is
                            // scanned, and if that range is empty the region goes uncounted.
                            if(boolResult)
                                break;
                        }
                        if (!regionUsed) {
                            throw RegionEmptyException.getInstance();
                        }
                        // A region counts as used only if one of its ranges held a value and none
                        // failed.
                        ++usedCount;
                    } catch (RegionEmptyException e) {
                        // does nothing
                    } catch (FunctionException functionException) {
                        if (firstException == null) {
                            firstException = functionException;
                        }
                    }
                } else if (evaluatedArgs[argi] instanceof CellRange) {
                    try {
                        CellRange range = (CellRange) evaluatedArgs[argi];
                        // A SheetRange is read from the sheet at its index; other ranges are read
                        // from the formula's sheet.
                        ArrayOperand array = new ArrayOperand(range instanceof SheetRange ? workbook.getSheet(((SheetRange) range).index) : sheet, range.firstRow, range.rowCount(), range.firstCol, range.colCount(), true);
                        array.filter = filter;
                        boolResult |= anyTrue(array);
                        ++usedCount;
                    } catch (RegionEmptyException e) {
                        // does nothing
                    } catch (FunctionException functionException) {
                        if (firstException == null) {
                            firstException = functionException;
                        }
                    }
                } else if (evaluatedArgs[argi] instanceof Object[][]) {
                    try {
                        ArrayOperand array = new ArrayOperand((Object[][]) evaluatedArgs[argi]);
                        array.filter = filter;
                        boolResult |= anyTrue(array);
                        ++usedCount;
                    } catch (RegionEmptyException e) {
                        // does nothing
                    } catch (FunctionException functionException) {
                        if (firstException == null) {
                            firstException = functionException;
                        }
                    }
                } else if (evaluatedArgs[argi] != null) {
                    // Other non-null values are coerced to a boolean; null arguments match no
                    // branch and are ignored.
                    boolResult |= OperandCoercion.toBoolean(true, evaluatedArgs[argi]);
                    ++usedCount;
                }
            }
            // Reached when no argument contributed, such as OR over blank ranges, and answered
            // with error code 2.
            if (usedCount == 0) {
                return new ErrorCode((byte) 2);
            } else if (firstException != null) {
                return new ErrorCode(firstException.m_error);
            } else {
                return Boolean.valueOf(boolResult);
            }
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Returns true at the first TRUE element and otherwise the last value read, which is then
     * FALSE, passing over elements that raise SkipException. With FALSE, skip, TRUE it returns
     * true at the third; with FALSE, FALSE it returns false; with nothing readable it throws
     * RegionEmptyException so the caller leaves the range uncounted. Calls are serialized on the
     * OR class lock.
     */
    private final static synchronized boolean anyTrue(ArrayOperand array) throws FunctionException, RegionEmptyException
    {
        boolean result = false;
        ValueCursor iterator = array.peekOperand();
        int usedCount = 0;
        while(iterator.advance())
        {
            try
            {
                result = iterator.getBoolean();
                ++usedCount;
                if(result)
                    return true;
            }
            catch(SkipException ce) { }
        }
        if(usedCount <= 0)
            throw RegionEmptyException.getInstance();
        else
            return result;
    }
}
