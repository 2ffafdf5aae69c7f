/*
 * Builds a new reference shifted from a source range by a row and column offset, optionally
 * resized, without reading any cell values. invoke converts the offsets and the optional height
 * and width with the default ArgumentConverter. It then checks that the new top-left corner is not
 * negative and that the size is positive. It returns a new SheetRange carrying the source sheet
 * data, or a plain CellRange.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/** 
 * Returns a reference offset from a given reference.
 */
public class OFFSET extends BaseFunction {
    private static final int[] paramTypes = {3, 1, 1, 1, 1};

    public OFFSET() {
        paramKind = 1;
        tableIndex = 75;
        argIndex = 27;
    }

    @Override
    public final int[] getArgTypes() {
        return paramTypes;
    }

    @Override
    public final int getMinArgs() {
        return 3;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    @Override
    public final boolean isSpecial() {
        return false;
    }

    /**
     * Example: a source range with firstRow 2 and three rows, offsets 1 and 0, and no height:
     * newFirstRow is 3, height falls back to 3, and newLastRow is 3 + 2 = 5. A first argument that
     * is neither an error nor a CellRange fails the cast and becomes error code 2.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIdx, int r, int c, int originR, int originC, byte refFlag, boolean rightToLeft) {
        Object result;
        try {
            Object firstParam = args[0];
            if (firstParam instanceof ErrorValue) {
                return new ErrorCode(((ErrorValue) firstParam).getCode());
            }
            CellRange expr = (CellRange) firstParam;

            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(sheetIdx, r, c);
            converter.setFlag(false);
            int offsetRow = roundToInt(Double.valueOf(converter.toDouble(args[1])));
            int offsetCol = roundToInt(Double.valueOf(converter.toDouble(args[2])));

            int height = -1;
            int width = -1;
            // A missing fourth argument throws on args[3] and, like a conversion failure, leaves
            // height at -1, which later means the source height; an explicit 0 also means the
            // source height.
            try {
                height = roundToInt(Double.valueOf(converter.toDouble(args[3])));
                if (height == 0) {
                    height = expr.rowCount();
                }
            } catch (Exception e) {
                height = -1;
            }
            // Width follows the same rules, using args[4] and the source column count.
            try {
                width = roundToInt(Double.valueOf(converter.toDouble(args[4])));
                if (width == 0) {
                    width = expr.colCount();
                }
            } catch (Exception e) {
                width = -1;
            }

            // optional semantics check
            int newFirstRow = expr.firstRow + offsetRow;
            int newFirstCol = expr.firstCol + offsetCol;

            // Only the new top-left corner is range-checked here; a negative row or column gives
            // error code 3.
            if ((newFirstCol < 0) || (newFirstRow < 0)) {
                throw new FunctionException((byte) 3);
            }

            // semantics case of height or width being missing
            if (height == -1) {
                height = expr.rowCount();
            }
            if (width == -1) {
                width = expr.colCount();
            }

            // semantics check
            if (height <= 0 || width <= 0) {
                // Only a negative explicit height or width can reach this, and it gives error code
                // 2.
                throw new FunctionException((byte) 2);
            }

            // compute the last row and column of the new reference
            int newLastRow = newFirstRow + (height - 1);
            int newLastCol = newFirstCol + (width - 1);

            CellRange range;

            if (expr instanceof SheetRange) {
                SheetRange sheetRange = (SheetRange)expr;
                // The new SheetRange keeps the source sheet index, originalIndex and extra flags,
                // so it refers to the same sheet as the source.
                SheetRange sr = new SheetRange(
                    sheetRange.index, true, newFirstRow, true, newFirstCol,
                    sheetRange.originalIndex, true, newLastRow, true, newLastCol);
                sr.setExtraId(sheetRange.getExtraFlags());
                range = sr;
            } else {    // CellRange
                range = new CellRange(true, newFirstRow, true, newFirstCol, true, newLastRow, true, newLastCol);
            }
            
            result = range;
            
            range.clearResult();

        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }

}
