package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.BookContext;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalBookTable;
import com.tf.spreadsheet.doc.ExtendedRangeBounds;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Contains static conversion methods between the different value types that can result from an evaluation of a
 * BaseFunction.
 */
public final class FormulaValues {
    /**
     * @param function
     *            the function that tells how each argument is treated
     * @param args
     *            the arguments
     * @return an array that can fit all array function arguments in one. That means it needs to be at least as big as the biggest array.
     *         The array is filled with null
     */
    public static final Object[][] createArrayForArguments(final BaseFunction function, final Object[] args) {
        // Both counts start at 1 so a call with no array arguments still yields a 1x1 result
        // array.
        int rowCount = 1, colCount = 1;
        for (int argIdx = 0; argIdx < args.length; argIdx++) {
            final int type = function.getParamType(argIdx);
            Object arg = args[argIdx];
            // A defined name is measured by its evaluated result, not by the name itself.
            if (arg instanceof DefinedName) {
                final DefinedName n = (DefinedName) arg;
                arg = n.value;
            }
            // Only arguments of types 1 and 3 can widen the result; every other argument type is
            // treated as a single value.
            if (type == 1) {
                if (arg instanceof Object[][]) {
                    final Object[][] values = (Object[][]) arg;
                    rowCount = Math.max(rowCount, values.length);
                    // Only the first row is read for the width, so the matrix must be rectangular
                    // and have at least one row.
                    colCount = Math.max(colCount, values[0].length);
                } else if (arg instanceof RangeValue) {
                    final RangeValue rv = (RangeValue) arg;
                    rowCount = Math.max(rowCount, rv.getRowCount());
                    colCount = Math.max(colCount, rv.getColumnCount());
                } else if (arg instanceof TypedValue2) {
                    if (arg instanceof PtgClassState) {
                        final Object[][] values = ((PtgClassState) arg).cells;
                        rowCount = Math.max(rowCount, values.length);
                        colCount = Math.max(colCount, values[0].length);
                    } else if (arg instanceof CellRange && !(arg instanceof ErrorValue)) {
                        final CellRange r = (CellRange) arg;
                        rowCount = Math.max(rowCount, r.rowCount());
                        colCount = Math.max(colCount, r.colCount());
                    }
                }
            } else if (type == 3) {
                if (arg instanceof Object[][]) {
                    final Object[][] values = (Object[][]) arg;
                    rowCount = Math.max(rowCount, values.length);
                    colCount = Math.max(colCount, values[0].length);
                } else if (arg instanceof RangeValue) {
                    final RangeValue rv = (RangeValue) arg;
                    rowCount = Math.max(rowCount, rv.getRowCount());
                    colCount = Math.max(colCount, rv.getColumnCount());
                } else if (arg instanceof TypedValue2 && arg instanceof PtgClassState) {
                    final Object[][] values = ((PtgClassState) arg).cells;
                    // For type 3, a matrix widens the result only when its elements are ranges; a
                    // plain value matrix keeps the current size.
                    if (values.length > 0 && values[0].length > 0 && values[0][0] instanceof CellRange) {
                        rowCount = Math.max(rowCount, values.length);
                        colCount = Math.max(colCount, values[0].length);
                    }
                }
            }
        }
        // Each dimension is the largest seen, e.g. a 3x1 and a 1x4 argument give a 3x4 array.
        return new Object[rowCount][colCount];
    }

    /**
     * Converts the given range to an argument of code 102 with the array value class.
     */
    public static final Object toRangeArgument(final WorkbookDocument doc, final int cls, final CellRange valueOrRef) {
        // Passing 96 forces the array class, so the range is always dereferenced to a RangeValue.
        return toArrayValueArgument(102, doc, cls, (byte) 96, valueOrRef, 0, 0);
    }

    /**
     * Converts the given value to a function argument with the given code. The value class is taken from the value if it is a
     * TypedValue2; a multi-element matrix given for code 105 is treated as an array.
     *
     * @param msCode
     *            (ms_code)
     * @param doc
     *            the document the value belongs to
     * @param sheetIndex
     *            the index of the current sheet
     * @param value
     *            the value to convert
     * @param valueRow
     *            only used if the value has to be dereferenced to a single cell
     * @param valueCol
     *            only used if the value has to be dereferenced to a single cell
     * @return the converted value, or an {@link ErrorCode}
     */
    public static Object toArrayValueArgument(final int msCode, final WorkbookDocument doc, final int sheetIndex,
                                              final Object value, final int valueRow, final int valueCol) {
        // The class defaults to 64, the reference class, when the value carries none.
        byte ptgClass = 64;
        if (value instanceof TypedValue2) {
            ptgClass = ((TypedValue2) value).getValueClass();
        } else if (msCode == 105 && value instanceof Object[][]) {
            final Object[][] array = (Object[][]) value;
            // Only a matrix with more than one element switches to the array class; a 1x1 matrix
            // stays a reference.
            if (array.length > 1 || array.length == 1 && array[0].length > 1) {
                ptgClass = 96;
            }
        }
        final Object res = toArrayValueArgument(msCode, doc, sheetIndex, ptgClass, value, valueRow, valueCol);
        return res;
    }

    /**
     * Converts the given value to a function argument with the given code. The used manner depends on the code and the value class
     * ptgClass.
     *
     * @param msCode
     *            (ms_code)
     * @param doc
     *            the document the value belongs to
     * @param sheetIndex
     *            the index of the current sheet
     * @param ptgClass
     *            (valueClass)
     * @param value
     *            the value to convert
     * @param valueRow
     *            only used if the value has to be dereferenced to a single cell
     * @param valueCol
     *            only used if the value has to be dereferenced to a single cell
     * @return the converted value, or an {@link ErrorCode}
     */
    public static Object toArrayValueArgument(final int msCode, final WorkbookDocument doc, final int sheetIndex,
                                               final byte ptgClass, final Object value, final int valueRow, final int valueCol) {
        Object resultVal = value;
        if (resultVal instanceof DefinedName) {
            final DefinedName dn = (DefinedName) resultVal;
            // Other classes keep the name itself, so the caller still sees the DefinedName.
            if (isValueClass(ptgClass) || isReferenceClass(ptgClass)) {
                resultVal = dn.value;
            }
        } else if(resultVal instanceof PtgClassState){
        	resultVal = ((PtgClassState) resultVal).cells;
        }

        if (isValueClass(ptgClass)) {
            if (resultVal instanceof SheetRegion) {
                final SheetRegion r = (SheetRegion) resultVal;
                // Duplicate ranges in a region give error 3, and several distinct ranges give
                // error 2, because a single value is needed.
                if (r.getNonArrayCount() != r.size()) {
                    return new ErrorCode((byte) 3);
                } else if (r.getNonArrayCount() == 1) {
                    resultVal = r.getRaw(0);
                } else {
                    return new ErrorCode((byte) 2);
                }
            } else if (resultVal instanceof CellRange) {
                if (resultVal instanceof ErrorValue) {
                    return new ErrorCode((byte) 3);
                } else if (resultVal instanceof ExtendedRangeBounds) {
                    final ExtendedRangeBounds rr1 = (ExtendedRangeBounds) resultVal;
                    final short extraFlags = rr1.getExtraFlags();
                    // The cast assumes every formulaInfo entry reached through extra flags is an
                    // ExternalBookRange.
                    final ExternalBookRange ebr = (ExternalBookRange) doc.formulaInfo.get(extraFlags);
                    // Both tabs at 0xffff mean no sheet is selected, which is reported as error 6.
                    if (ebr.firstTab == 0xffff && ebr.lastTab == 0xffff) {
                        // The checked FunctionException escapes through sneakyThrow because this
                        // method declares no exception.
                        throw sneakyThrow(new FunctionException((byte) 6));
                    }
                    if (((SheetReference) doc.sheetLinks.get(ebr.supBook)).getItem(ebr.firstTab, doc) == null) {
                        throw sneakyThrow(new FunctionException((byte) 3));
                    }
                }
            }
            // A matrix is already an array value and is passed through unchanged.
            if (!(resultVal instanceof Object[][])) {
                resultVal = dereferenceToRangeValue(doc, sheetIndex, resultVal);
            }
        } else if (isReferenceClass(ptgClass)) {
            // Code 102 needs the whole range, while other codes take the single cell found by
            // intersection.
            if (msCode == 102) {
                resultVal = dereferenceToRangeValue(doc, sheetIndex, resultVal);
            } else {
                resultVal = getIntersectionValue(doc, sheetIndex, resultVal, valueRow, valueCol);
            }
        } else {
            if (resultVal instanceof SheetRegion) {
                final SheetRegion r = (SheetRegion) resultVal;
                short extraLink = -1;
                // Every part of the region must come from the same external link; mixing links
                // gives error 2.
                for (int i = 0; i < r.size(); i++) {
                    final CellRange cr = r.getRaw(i);
                    if (cr instanceof ErrorValue) {
                        return new ErrorCode((byte) 3);
                    }
                    if (cr instanceof ExtendedRangeBounds) {
                        final ExtendedRangeBounds rr = (ExtendedRangeBounds) cr;
                        if (extraLink == -1) {
                            extraLink = rr.getExtraFlags();
                        } else if (extraLink != rr.getExtraFlags()) {
                            return new ErrorCode((byte) 2);
                        }
                    }
                }

                // A region with several distinct ranges is returned unchanged, and only a
                // single-range region is unwrapped.
                if (r.getNonArrayCount() != r.size()) {
                    return new ErrorCode((byte) 3);
                } else if (r.getNonArrayCount() == 1) {
                    resultVal = r.getRaw(0);
                }
            }
        }
        return resultVal;
    }

    /**
     * @param n
     *            the value whose dimensions are used
     * @return an empty array with the dimensions of the given value
     */
    public static final Object[][] createArrayFor(final Object n) {
        final int[] rc = { 0, 0 };
        getDimensions(n, rc);
        // Clamping to zero keeps negative counts from a range from failing the array allocation.
        return new Object[Math.max(0, rc[0])][Math.max(0, rc[1])];
    }

    /**
     * @param n
     *            the first value whose dimensions are used
     * @param p
     *            the second value whose dimensions are used
     * @return an empty array big enough for both given values
     */
    public static final Object[][] createArrayFor(final Object n, final Object p) {
        final int[] rc = { 0, 0 };
        getDimensions(n, rc);
        // The first dimensions are saved because the second getDimensions call overwrites rc.
        final int rowCount = Math.max(0, rc[0]);
        final int colCount = Math.max(0, rc[1]);
        getDimensions(p, rc);
        return new Object[Math.max(rowCount, rc[0])][Math.max(colCount, rc[1])];
    }

    /**
     * @param extract
     *            the value from which the number of rows and columns are gotten
     * @param rc
     *            the array to store the number of rows and columns in
     */
    private static void getDimensions(final Object extract, final int[] rc) {
        if (extract instanceof CellRange && !(extract instanceof ErrorValue)) {
            final CellRange ref = (CellRange) extract;
            rc[0] = ref.rowCount();
            rc[1] = ref.colCount();
        } else if (extract instanceof RangeValue) {
            final RangeValue rv = (RangeValue) extract;
            rc[0] = rv.getRowCount();
            rc[1] = rv.getColumnCount();
        } else if (extract instanceof PtgClassState) {
            final Object[][] values = ((PtgClassState) extract).cells;
            rc[0] = values.length;
            // The matrix must have at least one row, or reading its width fails.
            rc[1] = values[0].length;
        } else if (extract instanceof Object[][]) {
            rc[0] = ((Object[][]) extract).length;
            rc[1] = ((Object[][]) extract)[0].length;
        } else {
            // Any other value counts as a single cell.
            rc[0] = 1;
            rc[1] = 1;
        }
    }

    /**
     * @return a RangeValue holding r and the worksheet it refers to; a RangeValue holding an error code and r if the worksheet cannot be
     *         resolved
     */
    public static final RangeValue toRangeValue(final WorkbookDocument doc, final int sheetIndex, final CellRange r) {
        RangeValue result;
        if (r instanceof ErrorValue) {
            result = new RangeValue((byte) 3, r);
        } else {
            Worksheet wsh;
            if (r instanceof SheetRange) {
                final SheetRange sr = (SheetRange) r;
                // A sheet range whose index differs from originalIndex is treated as invalid and
                // gives error 3.
                if (sr.index != sr.originalIndex) {
                    return new RangeValue((byte) 3, r);
                }
                try {
                    wsh = resolveWorksheet(doc, sr.getExtraFlags(), sr);
                } catch (final FunctionException ex) {
                    // The error is carried in the result instead of being thrown.
                    return new RangeValue(ex.m_error, r);
                }
                if (wsh == null) {
                    return new RangeValue((byte) 3, r);
                }
            } else {
                wsh = doc.getSheet(sheetIndex);
            }

            result = new RangeValue(wsh, r);
        }
        return result;
    }

    /**
     * This matches toRangeValue, but it wraps errors as ErrorCode values and also accepts regions,
     * matrices and plain values.
     */
    private static RangeValue dereferenceToRangeValue(WorkbookDocument doc, int sheetIndex, Object r) {
        if (r instanceof SheetRegion) {
            final SheetRegion reg = (SheetRegion) r;
            if (reg.getNonArrayCount() != reg.size()) {
                return new RangeValue(new ErrorCode((byte) 3));
            } else if (reg.getNonArrayCount() == 1) {
                r = reg.getRaw(0);
            } else {
                return new RangeValue(new ErrorCode((byte) 2));
            }
        }

        RangeValue result;
        if (r instanceof CellRange) {
            if (r instanceof ErrorValue) {
                result = new RangeValue(new ErrorCode((byte) 3));
            } else {
                final CellRange ref = (CellRange) r;
                Worksheet wsh;
                if (ref instanceof SheetRange) {
                    final SheetRange sr = (SheetRange) ref;
                    if (sr.index != sr.originalIndex) {
                        return new RangeValue(new ErrorCode((byte) 3));
                    }
                    try {
                        wsh = resolveWorksheet(doc, sr.getExtraFlags(), sr);
                    } catch (final FunctionException ex) {
                        return new RangeValue(new ErrorCode(ex.m_error));
                    }
                    if (wsh == null) {
                        return new RangeValue(new ErrorCode((byte) 3));
                    }
                } else {
                    wsh = doc.getSheet(sheetIndex);
                }
                result = new RangeValue(wsh, ref);
            }
        } else if (r instanceof Object[][]) {
            result = new RangeValue((Object[][]) r);
        } else {
            result = new RangeValue(r);
        }
        return result;
    }

    /**
     * @param r
     *            original system value, if it is a range this method dereferences it
     * @param row
     *            an additional correction to the row
     * @param col
     *            an additional correction to the column
     * @return r if is not a range or matrix; the value that is contained in r otherwise
     */
    public static final Object getValueAt(final WorkbookDocument doc, final int sheetIndex, Object r, int row, int col) {
        Object result;

        /*
         * The code converts a sheet region with a single range to that range.
         */
        if (r instanceof SheetRegion) {
            final SheetRegion reg = (SheetRegion) r;
            if (reg.getNonArrayCount() != reg.size()) {
                return new ErrorCode((byte) 3);
            } else if (reg.getNonArrayCount() == 1) {
                r = reg.getRaw(0);
            } else {
                return new ErrorCode((byte) 2);
            }
        }

        if (r instanceof CellRange) {
            if (r instanceof ErrorValue) {
                result = new ErrorCode((byte) 3);
            } else {
                final CellRange ref = (CellRange) r;
                boolean sheetDependent;
                if (sheetDependent = ref instanceof SheetRange) {
                    final SheetRange sr = (SheetRange) ref;
                    if (sr.index != sr.originalIndex) {
                        return new ErrorCode((byte) 3);
                    }
                }

                int r1 = ref.firstRow;
                int c1 = ref.firstCol;
                // The offset is applied only along a dimension longer than one, so a single row or
                // column is broadcast. For example, row 5 of A1:A3 gives error 6.
                if (ref.rowCount() > 1) {
                    r1 += row;
                    if (r1 > ref.lastRow) {
                        return new ErrorCode((byte) 6);
                    }
                }
                if (ref.colCount() > 1) {
                    c1 += col;
                    if (c1 > ref.lastCol) {
                        return new ErrorCode((byte) 6);
                    }
                }
                Worksheet w;
                if (sheetDependent) {
                    final SheetRange sr = (SheetRange) r;
                    try {
                        w = resolveWorksheet(doc, sr.getExtraFlags(), sr);
                    } catch (final FunctionException e) {
                        return new ErrorCode(e.m_error);
                    }
                } else {
                    w = doc.getSheet(sheetIndex);
                }
                if (w == null) {
                    result = new ErrorCode((byte) 3);
                } else
                    result = w.getCellValue(r1, c1);
            }
        } else if (r instanceof Object[][]) {
            final Object[][] value = (Object[][]) r;
            // A single-row or single-column matrix ignores the index along that dimension and
            // broadcasts its one entry.
            if (value.length == 1) {
                row = 0;
            }
            else if (row >= value.length) {
                return new ErrorCode((byte) 6);
            }
            if (value[0].length == 1) {
                col = 0;
            } else if (col >= value[0].length) {
                return new ErrorCode((byte) 6);
            }
            result = value[row][col];
        } else {
            result = r;
        }
        return result;
    }

    /**
     * @param r
     *            original system value, if it is a range this method dereferences it
     * @param row
     *            an additional correction to the row
     * @param col
     *            an additional correction to the column
     * @return r if is not a range or matrix; the value that is contained in r otherwise, for a range spanning several columns the values
     *         of the row from the corrected column to the last column
     */
    public static final Object getRowValuesAt(final WorkbookDocument doc, final int sheetIndex, Object r, int row, int col) {
        Object result;

        /*
         * The code converts a sheet region with a single range to that range.
         */
        if (r instanceof SheetRegion) {
            final SheetRegion reg = (SheetRegion) r;
            if (reg.getNonArrayCount() != reg.size()) {
                return new ErrorCode((byte) 3);
            } else if (reg.getNonArrayCount() == 1) {
                r = reg.getRaw(0);
            } else {
                return new ErrorCode((byte) 2);
            }
        }

        if (r instanceof CellRange) {
            if (r instanceof ErrorValue) {
                result = new ErrorCode((byte) 3);
            } else {
                final CellRange ref = (CellRange) r;
                boolean sheetDependent;
                if (sheetDependent = ref instanceof SheetRange) {
                    final SheetRange sr = (SheetRange) ref;
                    if (sr.index != sr.originalIndex) {
                        return new ErrorCode((byte) 3);
                    }
                }

                int r1 = ref.firstRow;
                int c1 = ref.firstCol;
                if (ref.rowCount() > 1) {
                    r1 += row;
                    if (r1 > ref.lastRow) {
                        return new ErrorCode((byte) 6);
                    }
                }
                if (ref.colCount() > 1) {
                    c1 += col;
                    if (c1 > ref.lastCol) {
                        return new ErrorCode((byte) 6);
                    }
                }
                Worksheet w;
                if (sheetDependent) {
                    final SheetRange sr = (SheetRange) r;
                    try {
                        w = resolveWorksheet(doc, sr.getExtraFlags(), sr);
                    } catch (final FunctionException e) {
                        return new ErrorCode(e.m_error);
                    }
                } else {
                    w = doc.getSheet(sheetIndex);
                }
                if (w == null) {
                    result = new ErrorCode((byte) 3);
                } else if (ref.lastCol - c1 + 1 > 1) {
                    final Object[] value = new Object[ref.lastCol - c1 + 1];
                    int i = 0;
                    for (; c1 <= ref.lastCol; c1++, i++) {
                        value[i] = w.getCellValue(r1, c1);

                    }
                    result = value;
                } else
                    result = w.getCellValue(r1, c1);

            }
        } else if (r instanceof Object[][]) {
            Object[][] value = (Object[][]) r;
            if (value.length == 1) {
                row = 0;
            }
            else if (row >= value.length) {
                return new ErrorCode((byte) 6);
            }
            if (value[0].length == 1) {
                col = 0;
            } else if (col >= value[0].length) {
                return new ErrorCode((byte) 6);
            }
            result = value[row][col];
        } else {
            result = r;
        }
        return result;
    }

    /**
     * @param r
     *            original system value <ul>
     * <li> if "r" is a {@link DefinedName}, its dynamic result is dereferenced.</li>
     * <li> if "r" is a single cell {@link CellRange}, returns the content of the cell.</li>
     * <li> if "r" is a one row or one column {@link CellRange}, returns the content of the cell at the given column or row.</li>
     * <li> if "r" is a {@link SheetRegion} with a single {@link CellRange}, that range is dereferenced.</li>
     * <li> if "r" is a matrix, returns its first element.</li>
     * </ul>
     * @param row
     *            the row used for a one column range
     * @param col
     *            the column used for a one row range
     * @return r if is not a range, matrix or name; the value that is contained in r otherwise, or an {@link ErrorCode}
     */
    public static final Object getIntersectionValue(final WorkbookDocument doc, final int sheetIndex, Object r, int row, int col) {
        Worksheet w;
        // The loop runs again only after unwrapping a DefinedName, so a name that resolves to
        // another name is followed until a non-name value appears.
        extract: for (;;) {
            /*
             * The code converts a sheet region with a single range to that range.
             */
            if (r instanceof SheetRegion) {
                final SheetRegion reg = (SheetRegion) r;
                if (reg.getNonArrayCount() != reg.size()) {
                    return new ErrorCode((byte) 3);
                } else if (reg.getNonArrayCount() == 1) {
                    r = reg.getRaw(0);
                } else {
                    return new ErrorCode((byte) 2);
                }
            }

            if (r instanceof CellRange) {
                if (r instanceof ErrorValue) {
                    return new ErrorCode((byte) 3);
                }
                final CellRange ref = (CellRange) r;
                boolean sheetDependent;
                if (sheetDependent = ref instanceof SheetRange) {
                    final SheetRange sr = (SheetRange) ref;
                    if (sr.index != sr.originalIndex) {
                        return new ErrorCode((byte) 3);
                    }
                }

                // This is implicit intersection: a one-row range takes the caller's column, and a
                // one-column range takes the caller's row.
                if (ref.isSingleCell()) {
                    row = ref.firstRow;
                    col = ref.firstCol;
                } else if (ref.rowCount() == 1 && ref.colCount() > 1) {
                    if (!ref.containsCol(col)) {
                        return new ErrorCode((byte) 2);
                    }
                    row = ref.firstRow;
                } else if (ref.rowCount() > 1 && ref.colCount() == 1) {
                    if (!ref.containsRow(row)) {
                        return new ErrorCode((byte) 2);
                    }
                    col = ref.firstCol;
                } else {
                    // A range with several rows and several columns has no implicit intersection
                    // and gives error 2.
                    return new ErrorCode((byte) 2);
                }

                if (sheetDependent) {
                    final SheetRange sr = (SheetRange) r;
                    try {
                        w = resolveWorksheet(doc, sr.getExtraFlags(), ref);
                    } catch (final FunctionException e) {
                        return new ErrorCode(e.m_error);
                    }
                } else {
                    w = doc.getSheet(sheetIndex);
                }

                if (w == null) {
                    return new ErrorCode((byte) 3);
                }

                return w.getCellValue(row, col);
            }
            if (r instanceof Object[][]) {
                // A matrix gives its top-left element, which is returned without being
                // dereferenced further.
                final Object obj = ((Object[][]) r)[0][0];
                r = obj;
                break extract;
            }

            if (r instanceof DefinedName) {
                final DefinedName dn = (DefinedName) r;
                r = dn.value;
                if (r instanceof SheetRegion) {
                    final SheetRegion reg = (SheetRegion) r;
                    if (reg.getNonArrayCount() != reg.size()) {
                        return new ErrorCode((byte) 3);
                    } else if (reg.getNonArrayCount() == 1) {
                        r = reg.getRaw(0);
                    } else {
                        return new ErrorCode((byte) 2);
                    }
                }
                continue extract;
            }

            break extract;
        }

        return r;
    }

    /**
     * @param r
     *            the reference to resolve
     * @return the worksheet the reference points to; null only if the referenced book is linked and has no such sheet
     */
    public static final Worksheet resolveWorksheet(final WorkbookDocument doc, final int ic, final CellRange r) throws FunctionException {
        final ExternalBookRange extraLink = (ExternalBookRange) doc.formulaInfo.get(ic);
        // A reference that spans more than one sheet cannot be resolved to one worksheet, so it
        // gives error 3.
        if (extraLink.firstTab != extraLink.lastTab) {
            throw new FunctionException((byte) 3);
        }
        final SheetReference supB = (SheetReference) doc.sheetLinks.get(extraLink.supBook);
        // does the referenced worksheet exists in the calling document?
        Worksheet refSheet = supB.getItem(extraLink.firstTab, doc);

        // Only an unlinked book may be loaded on demand, and only when the loadSupbook property is
        // above zero; a value of 1 or less is passed as true.
        if (!supB.linked) {
            BookContext context = doc.getListeners();
            if (context != null) {
                final int loadSupbook = context.getIntProp("Integer loadSupbook", 0);

                if (loadSupbook > 0) {
                    final ExternalBookTable links = doc.sheetLinks;
                    refSheet = links.resolveRange(supB,
                            links.resolveBook(supB, extraLink.supBook, loadSupbook <= 1), extraLink.firstTab, r);
                }
            }
            // An unlinked book that still has no sheet gives error 3, so null is returned only for
            // linked books.
            if (refSheet == null) {
                throw new FunctionException((byte) 3);
            }
        }
        return refSheet;
    }

    /**
     * Converts the given value into a matrix.
     * 
     * @param value
     *            the value to be converted
     * @return the matrix of value if it is a PtgClassState; value if it is a matrix; otherwise, a 1x1 matrix containing value
     */
    public static final Object[][] toMatrix(final Object value) {
        if (value instanceof PtgClassState) {
            return ((PtgClassState) value).cells;
        } else if (value instanceof Object[][]) {
            return (Object[][]) value;
        } else {
            return new Object[][] { { value } };
        }
    }

    /**
     * Converts the given value into a RangeValue.
     * 
     * @param value
     *            the value to be converted
     * @return value itself if it is a RangeValue; a new RangeValue instance containing value's matrix if value is a PtgClassState or a
     *         matrix; otherwise, a new RangeValue instance containing value
     */
    public static final RangeValue asRangeValue(final Object value) {
        if (value instanceof RangeValue) {
            return (RangeValue) value;
        } else if (value instanceof PtgClassState) {
            return new RangeValue(((PtgClassState) value).cells);
        } else if (value instanceof Object[][]) {
            return new RangeValue((Object[][]) value);
        } else {
            return new RangeValue(value);
        }
    }

    /**
     * Gets an element of a matrix.
     * 
     * @param matrix
     *            the matrix
     * @param row
     *            the row index, ignored if the matrix has a single row
     * @param col
     *            the column index, ignored if the matrix has a single column
     * @return the element at the given row and column of matrix
     */
    public static final Object getMatrixElement(final Object[][] matrix, final int row, final int col) {
        // A single row or column is broadcast, so out-of-range indexes are ignored along that
        // dimension.
        return matrix[matrix.length == 1 ? 0 : row][matrix[0].length == 1 ? 0 : col];
    }

    /**
     * Gets an element of a rangeValue.
     * 
     * @param rangeValue
     *            the rangeValue
     * @param row
     *            the row index, ignored if the rangeValue has a single row
     * @param col
     *            the column index, ignored if the rangeValue has a single column
     * @return the element at the given row and column of rangeValue
     */
    public static final Object getRangeElement(final RangeValue rangeValue, final int row, final int col) {
        final int r = rangeValue.getRowCount() == 1 ? 0 : row;
        final int c = rangeValue.getColumnCount() == 1 ? 0 : col;
        return rangeValue.getValue(r, c);
    }

    /**
     * determines if the value class is ARRAY
     */
    public static final boolean isValueClass(final byte ptgClass) {
        // Bits 0x60 hold the class: 96 is the array class and 64 is the reference class.
        final byte isRange = (byte) (ptgClass & 0x60);
        return isRange == 96;
    }

    private static boolean isReferenceClass(final byte ptgClass) {
        final byte isRange = (byte) (ptgClass & 0x60);
        return isRange == 64;
    }

    /**
     * Unwraps a 1x1 PtgClassState unless the value class is 32, and sets the value class on a TypedValue2 that has none or is assignable.
     */
    public static final Object applyValueClass(final Object valueOrError, final byte valueClass) {
        Object result;

        // Class 32 keeps the matrix wrapper even when it holds only one element.
        if ((valueOrError instanceof PtgClassState) && (valueClass != 32)) {
            final Object[][] resultMatrix = ((PtgClassState) valueOrError).cells;
            result = (resultMatrix.length == 1 && resultMatrix[0].length == 1) ? resultMatrix[0][0] : valueOrError;
        } else {
            result = valueOrError;
        }

        if (result instanceof TypedValue2) {
            final TypedValue2 typedValue = (TypedValue2) result;
            // An existing class is overwritten only when the value says it can be assigned.
            if (typedValue.getValueClass() == 0 || typedValue.isAssignable()) {
                typedValue.setValueClass(valueClass);
            }
        }

        return result;
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without a throws clause, and the
        // RuntimeException return type lets callers write "throw".
        throw (T) thrown;
    }
}
