/*
 * Evaluates the spreadsheet AND function: invoke walks the evaluated arguments in order and folds
 * each into one boolean with &=, returning that boolean or an ErrorCode. Cell ranges, multi-range
 * regions and inline arrays are wrapped in an ArrayOperand, and its filter and the allTrue helper
 * decide each range's part, while single values are matched or coerced directly. Arguments that
 * yield no readable value are not counted. The first FunctionException from a range is held and
 * reported only after every argument has been seen.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ArgumentList;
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
 * Structure for And function.
 */
public class AND extends BaseFunction {

    // default constructor
    public AND() {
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
     * Gets the minimum array number to be passed to the AND function.
     *
     * @return the minimum array number.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Whether the AND function calculates array arguments.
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
     * Calculates the AND function.
     */
    @Override
    protected final Object invoke(
            WorkbookDocument workbook, final Object[] evaluatedArgs,
            int sheetNumber, int relRowIndex, int relColIndex,
            int extSheet, int extRef,
            byte typeOfExtRef, boolean isArrayFormula) {
        try {
            CriteriaMatcher criteria = getRefFunctions(workbook);
            criteria.setBlankResult(true);
            criteria.setRange(sheetNumber, relRowIndex, relColIndex);
            IndexFunction filter = new IndexFunction() {

                @Override
                public final boolean matches(Object value) throws SkipException, FunctionException {
                
                    // Attached to every ArrayOperand built below: a null or string element raises
                    // SkipException, which allTrue swallows, so it neither counts toward a range
                    // nor changes the result; any other element is judged by the shared matcher.
                    if (value == null || value instanceof String) {
                        throw SkipException.get();
                    } else {
                        return criteria.matches(value);
                    }
                }
            };
            // Starts true and is folded with &= instead of returning early on FALSE, so later
            // arguments are still examined and an error argument after a FALSE still decides the
            // outcome.
            boolean result = true;
            int usedCount = 0;
            FunctionException firstException = null;
            Worksheet sheet = workbook.getSheet(sheetNumber);
            for (int argi = 0; argi < evaluatedArgs.length; ++argi) {
                // An error value given directly ends the call at once with its code, even if an
                // earlier range already stored firstException; a failing range followed by an
                // error literal returns the literal's code.
                if (evaluatedArgs[argi] instanceof ErrorValue) {
                    return new ErrorCode(((ErrorValue) evaluatedArgs[argi]).getCode());
                } else if (evaluatedArgs[argi] instanceof String) {
                    // A string skips the filter, is judged directly by the matcher, and counts as
                    // used even when it does not match.
                    result &= criteria.matches(evaluatedArgs[argi]);
                    ++usedCount;
                } else if (evaluatedArgs[argi] instanceof FormulaConstants) {
                    // Such a constant forces the result to FALSE yet still counts as a used
                    // argument.
                    result = false;
                    ++usedCount;
                } else if (evaluatedArgs[argi] instanceof SheetRegion) {
                    try {
                        SheetRegion region = (SheetRegion) evaluatedArgs[argi];
                        boolean regionUsed = false;
                        for (int ai = 0; ai < region.size(); ++ai) {
                            CellRange range = region.getRaw(ai);
                            // Every range of a region is read from the formula's own sheet,
                            // whereas the CellRange branch below follows a SheetRange's index.
                            ArrayOperand array = new ArrayOperand(sheet, range.firstRow, range.rowCount(), range.firstCol, range.colCount(), true);
                            array.filter = filter;
                            try {
                                result &= allTrue(array);
                                regionUsed = true;
                            } catch (RegionEmptyException e) {
                                // an empty range is skipped
                            }
                        }
                        // Thrown so the region's own catch skips the usedCount increment when none
                        // of its ranges held a readable value; a region with one empty and one
                        // filled range still counts.
                        if (!regionUsed) {
                            throw RegionEmptyException.getInstance();
                        }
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
                        // A SheetRange is read from the sheet at its index; any other CellRange is
                        // read from the formula's sheet.
                        ArrayOperand array = new ArrayOperand(range instanceof SheetRange ? workbook.getSheet(((SheetRange) range).index) : sheet, range.firstRow, range.rowCount(), range.firstCol, range.colCount(), true);
                        array.filter = filter;
                        result &= allTrue(array);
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
                        result &= allTrue(array);
                        ++usedCount;
                    } catch (RegionEmptyException e) {
                        // does nothing
                    } catch (FunctionException functionException) {
                        if (firstException == null) {
                            firstException = functionException;
                        }
                    }
                } else if (evaluatedArgs[argi] != null) {
                    // Remaining non-null values are coerced to a boolean; null arguments fall
                    // through every branch and are ignored.
                    result &= OperandCoercion.toBoolean(true, evaluatedArgs[argi]);
                    ++usedCount;
                }
            }
            // Reached when no argument contributed, for example AND over two blank ranges or over
            // ranges holding only strings, and answered with error code 2.
            if (usedCount == 0) {
                return new ErrorCode((byte) 2);
            } else if (firstException != null) {
                return new ErrorCode(firstException.m_error);
            } else {
                return Boolean.valueOf(result);
            }
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
            return new ErrorCode((byte) 2);
        }
    }

    /**
     * Scans the cursor and returns false at the first FALSE element, whatever came before it,
     * passing over elements that raise SkipException. With skip, TRUE, TRUE it returns true; with
     * TRUE, FALSE it returns false; with only skipped elements, or none, it throws
     * RegionEmptyException so the caller leaves the range uncounted.
     */
    private final static synchronized boolean allTrue(ArgumentList array) throws FunctionException, RegionEmptyException
    {
        boolean result = false;
        ValueCursor iterator = array.peekOperand();
        int matchCount = 0;
        while(iterator.advance())
        {
            try
            {
                boolean matches = iterator.getBoolean();
                if(matches)
                    ++matchCount;
                else
                    return false;
            }
            catch(SkipException ce) {}
        }
        if(matchCount <= 0)
            throw RegionEmptyException.getInstance();
        else
            result = true;
        return result;
    }
}
