/*
 * Shifts the row and column coordinates of cell and area references inside a tokenized formula
 * byte array. adjustFormula reads a two-byte length prefix and walks the tokens. It hands 2D and
 * 3D reference and area tokens to adjustRef and adjustArea, and steps over the operand bytes of
 * other recognized tokens so that the cursor lands on the next token. Both helpers share one
 * FormulaByteStream cursor. Each reads its operand, computes new coordinates, then steps back to
 * overwrite fields or to replace the token byte with its error form, ending at the operand's end.
 * A 3D token is left unchanged when the ExternalRefCache grow call returns true for its extra
 * flags.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalRefCache;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * Has no fields, so each call works only on the document and byte array it is given.
 */
public final class FormulaRefAdjuster
{
    /**
     * Walks the tokens once, in order. absRow and absCol matter only when flag is true, and relCol
     * is added to flagged rows while relRow is added to flagged columns. Any exception ends the
     * walk and is only logged, and references rewritten before the failure are not undone.
     */
    public static void adjustFormula(
        WorkbookDocument doc, byte[] arr, int absRow, int absCol, int relRow, int relCol, boolean flag)
    {
        FormulaByteStream byteStream = new FormulaByteStream(doc, arr);

        // The prefix counts token bytes only, while position also counts the two prefix bytes, so
        // a prefix of 9 stops the loop once position reaches 11.
        int len = byteStream.readUnsignedShort() + 2;

        try
        {
            // A token matching no branch consumes no operand bytes, so every branch's skip count
            // must equal its operand size or each later token is misread.
            while (byteStream.position < len)
            {
                byte token = byteStream.readByte();

                if (TokenTypes.isRefToken(token))
                {
                    // The row and column deltas and the relative flag are passed through to each
                    // reference.
                    adjustRef(doc.formulaInfo, byteStream, absRow, absCol, relRow, relCol, false, flag);
                }
                else if (TokenTypes.isAreaToken(token))
                {
                    adjustArea(doc.formulaInfo, byteStream, absRow, absCol, relRow, relCol, false, flag);
                }
                else if (TokenTypes.isRef3dToken(token))
                {
                    adjustRef(doc.formulaInfo, byteStream, absRow, absCol, relRow, relCol, true, flag);
                }
                else if (TokenTypes.isArea3dToken(token))
                {
                    adjustArea(doc.formulaInfo, byteStream, absRow, absCol, relRow, relCol, true, flag);
                }
                else if (TokenTypes.isMemAreaToken(token))
                {
                    byteStream.skip(2);
                }
                else if (TokenTypes.isFlaggedOperand(token))
                {
                    if (token == 23)
                    {
                        // This operand carries its own two-byte length, which is read and then
                        // skipped, so it can be of any size.
                        byteStream.skip(byteStream.readUnsignedShort());
                    }
                    else if (token != 28 && token != 29)
                    {
                        if (token == 30)
                        {
                            byteStream.skip(2);
                        }
                        else if (token == 31)
                        {
                            byteStream.skip(8);
                        }
                    }
                    else
                    {
                        byteStream.skip(1);
                    }
                }
                else if (token == 25)
                {
                    // subtype 4 is followed by a count and (count + 1) two-byte entries
                    if (byteStream.readByte() == 4)
                    {
                        // For example, a count of 2 skips 6 bytes.
                        byteStream.skip((byteStream.readUnsignedShort() + 1) * 2);
                    }
                    else
                    {
                        byteStream.skip(2);
                    }
                }
                else if (TokenTypes.isFuncToken(token))
                {
                    byteStream.skip(2);
                }
                else if (TokenTypes.isFuncVarToken(token))
                {
                    byteStream.skip(3);
                }
                else if (TokenTypes.isArrayToken(token))
                {
                    byteStream.skip(7);
                }
                else if (TokenTypes.isNameToken(token))
                {
                    byteStream.skip(4);
                }
                else if (TokenTypes.isMemFuncToken(token))
                {
                    byteStream.skip(2);
                }
                else if (TokenTypes.isRefErrToken(token))
                {
                    byteStream.skip(8);
                }
                else if (TokenTypes.isRefErr3dToken(token))
                {
                    byteStream.skip(10);
                }
            }
        }
        catch (Exception ex)
        {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }

    /**
     * Reads one reference operand and moves each coordinate whose flag is set. It then either
     * writes the result back or turns the token into its error form. A 3D reference for which
     * cache.grow returns true is left untouched, with the cursor already past its operand.
     */
    private static void adjustRef(
        ExternalRefCache cache, FormulaByteStream stm,
        int absRow, int absCol, int relRow, int relCol, boolean useExternRefs, boolean useRelRefs)
    {
        SheetRange ref = new SheetRange();
        int mask;
        if (useExternRefs)
        {
            stm.readSheetArea(ref);
            mask = ref.getExtraFlags();
            if (cache.grow(mask))
            {
                return;
            }
        }
        else
        {
            stm.readArea((CellRange) ref);
        }

        int row1 = ref.firstRow;
        int col1 = ref.firstCol;

        boolean row1Abs = ref.isStartFixed();
        boolean col1Abs = ref.isEndFixed();

        if (useRelRefs)
        {
            // With the flag set, the deltas are recomputed from the reference's offset to the
            // base. For example, row1 5, col1 3, absRow 2, absCol 1 and zero deltas give tmp1 3,
            // tmp2 2, relRow 1 and relCol -1, so a flagged row becomes 4 and a flagged column
            // becomes 4.
            int tmp1 = row1 - absRow;
            int tmp2 = col1 - absCol;

            relRow = -tmp2 + tmp1 + relRow;
            relCol = tmp2 + relCol - tmp1;
        }

        if (row1Abs)
        {
            row1 += relCol;
        }

        if (col1Abs)
        {
            col1 += relRow;
        }

        // Unflagged coordinates keep their value but are still checked against the document's
        // limits.
        if ((row1 < 0) || (row1 > stm.document.getMaxRow()) ||
            (col1 < 0) || (col1 > stm.document.getMaxColumn()))
        {
            // reference left the sheet: rewrite the token as its error form
            if (useExternRefs)
            {
                // The token byte sits just before the operand, which is 10 bytes here and 8 for
                // 2D. Stepping back, overwriting it and skipping forward returns the cursor to the
                // operand's end, so adjustFormula resumes at the next token.
                stm.skip(-11);
                stm.writeByte((byte) 60);
                stm.skip(10);
            }
            else
            {
                stm.skip(-9);
                stm.writeByte((byte) 42);
                stm.skip(8);
            }
        }
        else
        {
            // Steps back over two four-byte fields, each either rewritten or skipped, so the
            // cursor ends where the operand ended. For a 3D operand the first two of its ten bytes
            // are kept.
            stm.skip(-8);
            if (row1Abs)
            {
                stm.writeFlaggedInt(row1, row1Abs);
            }
            else
            {
                stm.skip(4);
            }
            if (col1Abs)
            {
                stm.writeFlaggedInt(col1, col1Abs);
            }
            else
            {
                stm.skip(4);
            }
        }
    }

    /**
     * Follows the same protocol as adjustRef for a four-coordinate area. Each row and column bound
     * moves only if its own flag is set, and the bounds are reordered after the shift.
     */
    private static void adjustArea(
        ExternalRefCache cache, FormulaByteStream stm,
        int absRow, int absCol, int relRow, int relCol, boolean useExternalRefs, boolean useRelRefs)
    {
        SheetRange ref = new SheetRange();
        int mask;
        if (useExternalRefs)
        {
            stm.readSheetArea3d(ref);
            mask = ref.getExtraFlags();
            if (cache.grow(mask))
            {
                return;
            }
        }
        else
        {
            stm.readArea3d((CellRange) ref);
        }

        int row1 = ref.firstRow;
        int row2 = ref.lastRow;
        int col1 = ref.firstCol;
        int col2 = ref.lastCol;

        boolean row1Abs = ref.isStartFixed();
        boolean row2Abs = ref.isFullRow();
        boolean col1Abs = ref.isEndFixed();
        // row2Abs and col2Abs come from isFullRow and isFullColumn and gate the last row and last
        // column, as the start flags gate the first.
        boolean col2Abs = ref.isFullColumn();

        // Without the flag, both row bounds move by relCol and both column bounds by relRow.
        int row1Shift = relCol;
        int col1Shift = relRow;
        if (useRelRefs)
        {
            // For example, row1 2, row2 4, col1 1, col2 5 with a zero base and zero deltas give
            // tmp1 2, tmp2 1, tmp3 2, tmp4 4. That yields row1Shift -1, col1Shift 1, relRow -1 and
            // relCol 1, so flagged bounds become rows 1 to 5 and columns 2 to 4.
            int tmp1 = row1 - absRow;
            int tmp2 = col1 - absCol;
            int tmp3 = row2 - row1;
            int tmp4 = col2 - col1;

            row1Shift = relCol + tmp2 - tmp1;
            col1Shift = tmp1 + relRow - tmp2;
            relRow = col1Shift - tmp4 + tmp3;
            relCol = row1Shift - tmp3 + tmp4;
        }

        if (row1Abs)
        {
            row1 += row1Shift;
        }

        if (row2Abs)
        {
            row2 += relCol;
        }

        if (col1Abs)
        {
            col1 += col1Shift;
        }

        if (col2Abs)
        {
            col2 += relRow;
        }

        // As for single references, every shifted coordinate must stay within 0 and the sheet
        // maximum.
        if ((row1 < 0) || (col1 < 0) || (row2 < 0) || (col2 < 0) ||
            (row1 > stm.document.getMaxRow()) || (row2 > stm.document.getMaxRow()) ||
            (col1 > stm.document.getMaxColumn()) || (col2 > stm.document.getMaxColumn()))
        {
            // area left the sheet: rewrite the token as its error form
            if (useExternalRefs)
            {
                // Area operands are 16 bytes, or 18 for 3D, with the token byte right before them;
                // the cursor again returns to the operand's end.
                stm.skip(-19);
                stm.writeByte((byte) 61);
                stm.skip(18);
            }
            else
            {
                stm.skip(-17);
                stm.writeByte((byte) 43);
                stm.skip(16);
            }
        }
        else
        {
            // Each write variable says whether a field is rewritten, and each Flag variable is the
            // flag written with it; normally both equal the coordinate's own flag.
            boolean writeRow1 = row1Abs;
            boolean row1Flag = row1Abs;
            boolean writeRow2 = row2Abs;
            boolean row2Flag = row2Abs;
            // For example, row1 6 flagged and row2 3 unflagged write 3 with flag false into the
            // first slot and 6 with flag true into the second.
            if (row1 > row2)
            {
                // reversed bounds: both are written with their values and flags exchanged
                int tmpRow = row1;
                row1 = row2;
                row2 = tmpRow;
                writeRow1 = true;
                row1Flag = row2Abs;
                writeRow2 = true;
                row2Flag = row1Abs;
            }
            boolean writeCol1 = col1Abs;
            boolean col1Flag = col1Abs;
            boolean writeCol2 = col2Abs;
            boolean col2Flag = col2Abs;
            // Columns are reordered the same way, independently of the rows.
            if (col1 > col2)
            {
                int tmpCol = col1;
                col1 = col2;
                col2 = tmpCol;
                writeCol1 = true;
                col1Flag = col2Abs;
                writeCol2 = true;
                col2Flag = col1Abs;
            }
            // Steps back over the four fields, which are written in the order start row, last row,
            // start column, last column; for 3D the two leading operand bytes are kept.
            stm.skip(-16);

            // start row
            if (writeRow1)
            {
                stm.writeFlaggedInt(row1, row1Flag);
            }
            else
            {
                stm.skip(4);
            }

            // last row
            if (writeRow2)
            {
                stm.writeFlaggedInt(row2, row2Flag);
            }
            else
            {
                stm.skip(4);
            }

            // start column
            if (writeCol1)
            {
                stm.writeFlaggedInt(col1, col1Flag);
            }
            else
            {
                stm.skip(4);
            }

            // last column
            if (writeCol2)
            {
                stm.writeFlaggedInt(col2, col2Flag);
            }
            else
            {
                stm.skip(4);
            }
        }
    }
}
