/*
 * Evaluates formula token bytes against a workbook and turns the resulting sheet references into
 * flat String or Double arrays for chart series. Both public methods go through evaluate, which
 * runs the workbook's formula evaluator, turns an error-code result into an exception and handles
 * each reference as a single cell, an error-flagged range or a normal range. It then joins the
 * per-reference arrays. Range reads skip hidden rows or columns, and string reads of
 * two-dimensional areas join each line's texts with spaces. References that cannot be resolved
 * become placeholder arrays that start with 1 followed by blanks or zeros.
 */
package com.tf.cvchart.doc;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ReferenceEvaluator {

    public WorkbookDocument book;

    public ReferenceEvaluator(WorkbookDocument book) {
        this.book = book;
    }

    /**
     * errHandle becomes rnFlag, which makes rangeHasError reject the whole result when the area
     * contains an error. The orientation is fixed to false. Entries can be null where a cell is
     * blank.
     */
    public final Double[] evaluateNumbers(byte[] ref, boolean errHandle)
        throws ReferenceFunctionException {

        Object[] temp = evaluate(ref, false, errHandle, true);
        int len;
        if (temp != null) {
            len = temp.length;
        } else {
            len = 0;
        }

        if (temp == null) {
            return null;
        }

        // Elements are cast one at a time because concatArrays can return a plain Object[], which
        // cannot be cast to Double[] as a whole.
        Double[] vals = new Double[len];
        for (int i = 0; i < len; i ++) {
            vals[i] = (Double) temp[i];
        }

        return vals;
    }

    /**
     * rows decides whether a string area spanning several rows and columns is read column by
     * column or row by row. No error pre-scan is done.
     */
    public final String[] evaluateStrings(byte[] ref, boolean rows)
        throws ReferenceFunctionException {
        Object[] temp = evaluate(ref, rows, false, false);

        int len;
        if (temp != null) {
            len = temp.length;
        } else {
            len = 0;
        }

        if (temp == null) {
            return null;
        }

        // Element-wise cast for the same reason as in evaluateNumbers: a joined array is an
        // Object[].
        String[] vals = new String[len];
        for (int i = 0; i < len; i ++) {
            vals[i] = (String) temp[i];
        }

        return vals;
    }

    private final Object[] evaluate(byte[] ref, boolean rows, boolean rnFlag, boolean isNum)
        throws ReferenceFunctionException {
       if (book == null || ref == null) {
            return null;
       }

       // Any evaluator result other than null, an ErrorCode or a SheetRegion falls through to a
       // null return.
       Object obj = book.getFormulaEngine().getEvaluator().evaluate(ref);
       if (obj == null) {
            return null;
       }

       if (obj instanceof ErrorCode) {
            throw new ReferenceFunctionException((ErrorCode) obj);
       }

        if (obj instanceof SheetRegion == false) {
            return null;
        }

        SheetRegion range = (SheetRegion) obj;
        // A region with no non-array parts yields null.
        if (range.getNonArrayCount() <= 0) {
            return null;
        }

        List list = new LinkedList();
        Object[] tmp;
        // With rnFlag set, one erroneous cell, or a sheet that cannot be found, nullifies the
        // whole result.
        if (rangeHasError(range, rnFlag)) {
            tmp = null;
        } else {
            for (int i = 0; i < range.getNonArrayCount(); i++) {
                CellRange cr = range.get(i);
                // Parts that are not SheetRange add nothing.
                if (cr instanceof SheetRange) {
                    SheetRange sr = (SheetRange) cr;
                    if (cr.isSingleCell()) {
                        // A single cell that is also an ErrorValue gets the "#REF!" or 1
                        // placeholder.
                        if (cr instanceof ErrorValue) {
                            list.add(!isNum ? (Object) new String[] { "#REF!" } : (Object) new Double[] { new Double(1) });
                        } else {
                            list.add(resolveReference(sr, isNum));
                        }
                    } else {
                        Object[] tmp2 = null;
                        // An error-flagged range becomes a placeholder sized along its single
                        // axis. For example, rows 2..5 in one column gives ["1", " ", " ", " "],
                        // or [1.0, 0.0, 0.0, 0.0] for numbers. A two-dimensional range gives a
                        // single 1.
                        if (cr instanceof ErrorValue) {
                            SheetRange sr2 = (SheetRange) cr;
                            if (spansSheets(sr2)) {
                                tmp2 = null;
                            } else {
                                sr = sr2;
                                // The mask clears the top bit before the values are used as
                                // indices.
                                final int r1 = sr.firstRow & 0x7FFFFFFF;
                                final int r2 = sr.lastRow & 0x7FFFFFFF;

                                final int c1 = sr.firstCol & 0x7FFFFFFF;
                                final int c2 = sr.lastCol & 0x7FFFFFFF;

                                if (c1 == c2) {
                                    tmp2 = (!isNum) ?
                                        blankStrings(r1, r2, true) : unitArray(r1, r2);

                                } else if (r1 == r2) {
                                    tmp2 = (!isNum) ?
                                        blankStrings(c1, c2, true) : unitArray(c1, c2);
                                } else {
                                    tmp2 = (!isNum) ? new String[] { "1" } : new Double[] { new Double(1) };
                                }
                            }
                            // A cross-sheet range adds null here, which concatArrays skips, or
                            // returns as the whole result when it is the only entry.
                            list.add(tmp2);
                        } else if (!isNum) {
                            list.add(resolveRange(rows, sr, isNum));
                        } else {
                            // Numbers are always read with rows set to false, whatever the caller
                            // asked.
                            list.add(resolveRange(false, sr, isNum));
                        }
                    }
                }
            }
            tmp = concatArrays(list);
        }
        return tmp;
    }

    /**
     * Returns null for an empty list and the element itself for a single entry, without copying.
     * Null entries contribute nothing to the joined array.
     */
    private static Object[] concatArrays(List list) {

        // For example, entries of length 2 and 3 give a new Object[5] in list order.
        int listSize = list.size();
        Object[] tmp;
        if (listSize == 0) {
            tmp = null;
        } else if (listSize == 1) {
            tmp = (Object[]) list.get(0);
        } else {
            int valLen = 0;
            for (int i = 0; i < listSize; i++) {
                Object[] arr = (Object[]) list.get(i);
                if (arr != null) {
                    valLen += arr.length;
                }
            }

            tmp = new Object[valLen];
            int lastIdx = 0;
            for (int i = 0; i < listSize; i++) {
                Object[] arr = (Object[]) list.get(i);
                if (arr == null) {
                    continue;
                }
                System.arraycopy(arr, 0, tmp, lastIdx, arr.length);
                lastIdx += arr.length;
            }

        }
        return tmp;
    }

    /**
     * A cross-sheet reference gives null, and one whose indices are both -1 gives the #REF!
     * placeholder. Otherwise one cell's text, or its number from cellNumber, is wrapped in a
     * one-element array.
     */
    private Object[] resolveReference(SheetRange range, boolean isNum) {
        Object[] tmp = null;
        if (spansSheets(range) == false) {
            if (isResolvable(range)) {

                Worksheet sheet;
                try {
                    sheet = FormulaValues.resolveWorksheet(book, range.getExtraFlags(), range);
                    if (sheet == null) {
                        return tmp;
                    }
                } catch (FunctionException e) {
                    return tmp;
                }

                int r = range.firstRow & 0x7FFFFFFF;
                int c = range.firstCol & 0x7FFFFFFF;

                if (!isNum) {
                    tmp = new String[1];
                    if (sheet == null) {
                        tmp[0] = "";
                    } else {
                        tmp[0] = sheet.getCellText(r, c);
                    }
                } else {
                    tmp = new Double[] { cellNumber(sheet, r, c) };
                }
            } else {
                tmp = refErrorValue(isNum);
            }
        }

        return tmp;
    }

    private static Object[] refErrorValue(boolean isNum) {
        return !isNum ? new String[] { "#REF!" }:
            new Double[] { new Double(1) };
    }

    /**
     * A single column is read down its rows. For strings, a single row is read across its columns,
     * and a two-dimensional area becomes one joined string per column (rows true) or per row (rows
     * false). For numbers, a multi-column area is read across columns at its first row only.
     */
    private Object[] resolveRange(boolean rows, SheetRange range, boolean isNum) {

        Object[] tmp = null;

        if (spansSheets(range)) {
            tmp = null;
        } else if (isResolvable(range)) {

            Worksheet sheet;
            try {
                sheet = FormulaValues.resolveWorksheet(book, range.getExtraFlags(), range);
                if (sheet == null) {
                    return null;
                }
            } catch (FunctionException e) {
                return tmp;
            }

            final int r1 = range.firstRow & 0x7FFFFFFF;
            final int r2 = range.lastRow & 0x7FFFFFFF;

            int c1 = range.firstCol & 0x7FFFFFFF;
            final int c2 = range.lastCol & 0x7FFFFFFF;

            if (c1 == c2) {
                tmp = resolveArea(r1, r2, c1, range, sheet, false, true, isNum);
            } else if (!isNum) {
                if (r1 == r2) {
                    tmp = resolveArea(c1, c2, r1, range, sheet, true, true, isNum);
                } else if (rows) {
                    if (isResolvable(range)) {
                        // Reads from book.getSheet(range.index), not from the sheet resolved
                        // above.
                        Worksheet sheet2 = book.getSheet(range.index);
                        // skip leading rows that are empty within the column span
                        int minr = r1;
                        for (; sheet2 != null && minr <= r2; ++minr) {
                            if (sheet2.getCell(minr) != null &&
                                    sheet2.getCell(minr).matches(c1, c2)) {
                                break;
                            }
                        }
                        // If no row in the span matched, the read starts back at r1.
                        minr = (sheet2 == null || minr > r2) ? r1 : minr;
                        // Gives one string per column c1..c2, each joining the texts of rows
                        // minr..r2.
                        tmp = rangeStrings(c1, c2, minr, r2, sheet2, rows);
                    } else {
                        tmp = blankStrings(c1, c2, true);
                    }
                } else {
                    if (isResolvable(range)) {
                        Worksheet sheet2 = book.getSheet(range.index);
                        // start at the first column holding a cell that is neither dirty nor null
                        int minc = c1;
                        for (; (sheet2 != null) && minc <= c2; ++minc) {
                            boolean found = false;
                            for (int i = r1; i <= r2; ++i) {
                                if (!sheet2.isCellDirty(i, minc) && !sheet2.isCellNull(i, minc)) {

                                    // c1 moves only when a matching cell is found; otherwise the
                                    // original first column is kept.
                                    c1 = minc;
                                    found = true;
                                    break;
                                }
                            }

                            if (found) {
                                break;
                            }
                        }

                        // Gives one string per row r1..r2, each joining the texts of columns
                        // c1..c2.
                        tmp = rangeStrings(r1, r2, c1, c2, sheet2, rows);
                    } else {
                        tmp = blankStrings(r1, r2, true);
                    }
                }
            } else {
                tmp = resolveArea(c1, c2, r1, range, sheet, true, true, isNum);
            }
        } else {
            tmp = refErrorValue(isNum);
        }

        return tmp;
    }

    /**
     * s..e is the outer axis and from..to the inner one. With rows true, s is a column and j a
     * row; with rows false, s is a row. A hidden outer line still adds an empty string. For
     * example, rows false over rows 1..2 and columns 0..1 holding a, b / c, d gives ["a b", "c
     * d"]. A null sheet gives an empty array.
     */
    private static String[] rangeStrings(int s, int e, int from, int to, Worksheet sheet, boolean rows) {
        final List valList = new ArrayList(e - s + 1);

        if (sheet != null) {
            final StringBuilder sb = new StringBuilder();
            for (; s <= e; ++s) {
                sb.delete(0, sb.length());
                for (int j = from; j <= to; ++j) {
                    if (rows) {
                        if (!sheet.isColumnHidden(s)) {
                            if (sb.length() > 0) {
                                sb.append(' ');
                            }
                            sb.append(sheet.getCellText(j, s));

                        }
                    } else if (!rows && !sheet.isRowHidden(s)) {
                        if (sb.length() > 0) {
                            sb.append(' ');
                        }
                        sb.append(sheet.getCellText(s, j));
                    }
                }

                valList.add(sb.toString());
            }
        }

        String[] temp = new String[valList.size()];
        valList.toArray(temp);

        return temp;
    }

    /**
     * Unlike rangeStrings, a hidden row or column is left out entirely. Blank cells add null
     * entries.
     */
    private Double[] rangeNumbers(int n1, int n2, int n, Worksheet sheet, boolean rows) {
        final List numList = new ArrayList(n2 - n1 + 1);

        for (; n1 <= n2; ++n1) {
            if (rows) {
                if (!sheet.isColumnHidden(n1)) {
                    Double val = cellNumber(sheet, n, n1);
                    numList.add(val);
                }
            } else if (!rows && !sheet.isRowHidden(n1)) {
                Double val = cellNumber(sheet, n1, n);
                numList.add(val);
            }
        }

        Double[] temp = new Double[numList.size()];
        numList.toArray(temp);
        return temp;
    }

    /**
     * Every call here passes true, giving for example ["1", " ", " "] for s = 3, e = 5. When s > e
     * the array still has e - s's absolute value plus one slots, but only the first is set.
     */
    private static String[] blankStrings(int s, int e, boolean str) {
        String[] tmp = new String[Math.abs(e - s) + 1];
        int i = 0;
        for (; s <= e; ++s) {
            if (str) {
                tmp[i] = " ";
            } else if (!str) {
                tmp[i] = "0.0";
            }
            i++;
        }

        if (str) {
            tmp[0] = "1";
        } else if (!str) {
            tmp[0] = "1.0";
        }

        return tmp;
    }

    /**
     * Numeric form of the placeholder: for example, 2..4 gives [1.0, 0.0, 0.0].
     */
    private static Double[] unitArray(int i1, int i2) {
        Double[] tmp = new Double[Math.abs(i2 - i1) + 1];
        int i = 0;
        for (; i1 <= i2; ++i1) {
            tmp[i] = new Double(0.0);
            i++;
        }
        tmp[0] = new Double(1.0);
        return tmp;
    }

    /**
     * Walks n1..n2 along one axis with n fixed on the other: rows true walks columns at row n, and
     * false walks rows at column n. Hidden lines are skipped, and an unresolvable range gets a
     * placeholder of the full length instead.
     */
    private Object[] resolveArea(int n1, int n2, int n, SheetRange cr, Worksheet sheet,
            boolean rows, boolean strings, boolean isNum) {

        Object[] tmp;
        if (!isResolvable(cr)) {
            tmp = (!isNum) ?
                blankStrings(n1, n2, strings) : unitArray(n1, n2);
        } else {

            if (!isNum) {
                final List valList = new ArrayList(n2 - n1 + 1);
                if (sheet != null) {
                    for (; n1 <= n2; ++n1) {
                        if (rows) {
                            if (!sheet.isColumnHidden(n1)) {
                                valList.add(sheet.getCellText(n, n1));
                            }
                        } else if (!rows && !sheet.isRowHidden(n1)) {
                            valList.add(sheet.getCellText(n1, n));
                        }
                    }
                }
                tmp = new String[valList.size()];
                valList.toArray(tmp);

            } else {
                tmp = rangeNumbers(n1, n2, n, sheet, rows);
            }
        }
        return tmp;
    }

    /**
     * A blank cell gives null and an isCellLocked cell gives its number. An empty cell gives 1 if
     * it has a formula error and 0 otherwise, and any other cell gives 0.
     */
    private static Double cellNumber(Worksheet sheet, int r, int c) {
        return (sheet.isCellBlank(r, c)) ? null :
            (sheet.isCellLocked(r, c)) ? new Double(sheet.getCellNumber(r, c)) :
            (sheet.isCellEmpty(r, c)) ? new Double((sheet.isCellFormulaError(r, c)) ?
                1 : 0) : new Double(0);
    }

    private static boolean isResolvable(SheetRange sheetRange) {
        // Both sheet indices must be set; -1 marks a missing one.
        return (sheetRange.index != -1) && (sheetRange.originalIndex != -1);
    }

    /**
     * Computes whether a cross-sheet reference is a cross sheet reference.
     * @param sheetRange The reference being checked.
     * @return  Whether the reference spans over more then one sheet.
     */
    private static boolean spansSheets(SheetRange sheetRange) {
        // A range reaches the #REF! placeholder only when both indices are -1; a single -1 against
        // a valid index counts as spanning and yields null.
        return sheetRange.index != sheetRange.originalIndex;
    }

    /**
     * Checks if the referenced area has an error.
     * @param range The range whose area is being checked.
     * @param err Determines if the proper action needs to be taken.
     * @return true if there is an error; false, if not.
     */
    private boolean rangeHasError(SheetRegion range, boolean err) {
        // Skipped unless err is set. A null region counts as an error.
        if (!err) {
            return false;
        }

        if (range == null) {
            return true;
        }
        Worksheet sheet = book.getSheet(range.getSheetIndex(book));
        int index = range.sheet;
        boolean hasError = false;

        // Falls back to resolving the region's own sheet index and logs a failure rather than
        // throwing; if no sheet is found the region counts as erroneous.
        if (sheet == null && index >= 0) {
            try {
                sheet = FormulaValues.resolveWorksheet(book, index, range.get(0));
            } catch (FunctionException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        if (sheet != null) {
            int len = range.size();
            CellRangeCursor cur = null;
            for (int k = 0; k < len; k ++) {
                CellRange cr = range.getRaw(k);
                if (cur == null) {
                    // One cursor of kind 8 is created for the first part and reset for each later
                    // part. The first cell it yields in any part stops the scan with true.
                    cur = sheet.getCellCursor((byte) 8,
                        cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);
                } else {
                    Worksheet.resetCellCursor(cur, (byte) 8,
                        cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);
                }
                if (cur.next()) {
                    hasError = true;
                    break;
                }
            }
        } else {
            hasError = true;
        }
        return hasError;
    }
}
