/*
 * Translates a BIFF5 or BIFF8 formula token stream read from m_bBuf into another token layout
 * written to the inherited output buffer. Each token byte is copied, then its operands are
 * rewritten: rows and columns are widened to ints with a relative flag in the top bit, 3D
 * references become formulaInfo indexes, and strings become a short byte count plus UTF-16LE
 * bytes. Offset fields are written as zero placeholders and registered with addPatch. parse,
 * parseShared and parseAll set the cursors and limits, then parseTokens walks the tokens, writes
 * the total length into the first two output bytes, and finally converts trailing array and region
 * data in the order their tokens appeared.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.filter.BiffRecordWriter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Biff5,8 에서 parsing을 담당한다.
 */
public class FormulaParser extends BiffRecordWriter {
    /**
     * Workbook whose sheetLinks and formulaInfo receive and resolve external references.
     */
    protected WorkbookDocument book;
    private Worksheet document;
    /**
     * Zero-based sheet compared against name references in BIFF8; they select globalNames when
     * equal and localNames otherwise.
     */
    int currentSheet = -1;

    boolean isBiff8;
    private boolean isShared;
    /**
     * Both name lists map a zero-based name index from the input to an Integer written in its
     * place.
     */
    ArrayList localNames = new ArrayList();
    ArrayList globalNames = new ArrayList();
    /**
     * Integer indexes into formulaInfo, addressed one-based by addRef3D for references outside the
     * current workbook.
     */
    public ArrayList refIndexes = new ArrayList();

    // 토큰 스트림 뒤에 이어지는 데이터("array", "region")를 나중에 읽기 위한 목록
    private List pendingTypes;

    /**
     * 
     * @param book
     * @param isBiff8
     */
    public FormulaParser(WorkbookDocument book, boolean isBiff8) {
        this.book = book;
        this.isBiff8 = isBiff8;
        pendingTypes = new ArrayList(3);
    }

    /**
     * 
     * @param document
     * @param isBiff8
     */
    public FormulaParser(Worksheet document, boolean isBiff8) {
        this.isBiff8 = isBiff8;
        this.document = document;
        this.book = document.getBook();
        pendingTypes = new ArrayList(3);
    }

    @Override
    public int readRow() {
        int row = readShort();
        // A negative row is only logged; the value is still returned and used.
        if (row < 0) {
            TFLog.trace(TFLog.Category.CALC, "CVFormulaParser::Row is NEGATIVE "); //$NON-NLS-1$
        }
        return row;
    }

    @Override
    public int readCol() {
        // BIFF8 columns are one byte because their relative flags sit in the row word; BIFF5
        // columns are a short that carries the flags.
        return isBiff8 ? readByte() : readShort();
    }

    protected final void writeRowCol(int nRow, int fRwRel) {
        // Sets bit 31 when the flag is one, so a relative row 5 is written as 0x80000005 and an
        // absolute one as 5.
        writeInt(isOne(fRwRel) ? (nRow | 0x80000000) : nRow);
    }

    protected final void writeArea(int nRow1, int fRwRel1, int nRow2, int fRwRel2) {
        writeRowCol(nRow1, fRwRel1);
        writeRowCol(nRow2, fRwRel2);
    }

    protected final void writeColRow(int nCol, int fColRel) {
        writeInt(isOne(fColRel) ? (nCol | 0x80000000) : nCol);
    }

    protected final void writeRefPair(int nCol1, int fColRel1, int nCol2, int fColRel2) {
        writeColRow(nCol1, fColRel1);
        writeColRow(nCol2, fColRel2);
    }

    /**
     * short ixti; short itab; short itab; short row;  short col_rel; 
     * 
     * ==> short ixti; short row; short col_rel;
     * 
     */
    protected void readRef() {
        // In BIFF8 the 3D index is rebuilt from the sheet reference and tab indexes through
        // addRef3D; in BIFF5 the stored index is copied as is.
        int ixti, nRow, nCol, fRwRel, fColRel; // sup book table를 참작해야 한다.
        if (isBiff8) {
            int externSheet = readShort();
            int itabFirst = 0;
            skip(8);
            int itabLast = 0;
            itabFirst = readShort();
            itabLast = readShort();

            nRow = readRow(); // Ixti
            nCol = readCol(); // rel flags; r and c // code

            // For BIFF8, raw row 0xC005 gives row and column both relative and row 5.
            fRwRel = (nRow & 0x00008000) >> 15;
            fColRel = (nRow & 0x00004000) >> 14;

            nRow = nRow & 0x3fff;

            ixti = addRef3D(externSheet, itabFirst, itabLast);

        } else {
            ixti = readShort();
            nRow = readRow();
            nCol = readCol();

            fRwRel = (nCol & 0x00008000) >> 15;
            fColRel = (nCol & 0x00004000) >> 14;

            nCol = nCol & 0xff;

            // sup book table를 참작할 필요 없다.
        }

        writeShort((short) ixti);
        writeRowCol(nRow, fRwRel);
        writeColRow(nCol, fColRel);
    }

    /**
     * 외부 참조 범위를 만들어 등록하고 그 index를 반환한다.
     * 
     * @return the index of the reference range
     */
    protected final int addRef3D(int externSheet, int itabfirst, int itabLast) {
        // When the high byte of externSheet is all ones, the range is in the current workbook and
        // uses the given tabs. Otherwise externSheet and itabLast are one-based positions in
        // refIndexes, whose formulaInfo entries give the first and last tabs, and the second entry
        // also gives the book. The index returned is the one formulaInfo.indexOf gives for the new
        // range.
        ExternalBookRange extRef;
        if ((externSheet & 0xff00) == 0xff00) {
            int supBook = this.book.sheetLinks.getSheetIndex();
            extRef = new ExternalBookRange(supBook, itabfirst, itabLast); // in current-wb
        } else {
            int i = ((Integer) refIndexes.get(externSheet - 1)).intValue();
            int itabF = ((ExternalBookRange) this.book.formulaInfo.get(i)).firstTab;
            i = ((Integer) refIndexes.get(itabLast - 1)).intValue();
            ExternalBookRange vtmp = (ExternalBookRange) this.book.formulaInfo.get(i);
            int itabEnd = vtmp.firstTab;

            extRef = new ExternalBookRange(vtmp.supBook, itabF, itabEnd);
        }
        return this.book.formulaInfo.indexOf(extRef);
    }

    /**
     * Same layout as readRef with two rows and two columns: one short index, two row words, then
     * two column words.
     */
    protected void readArea() {
        int nRow1, nCol1, nRow2, nCol2, fRwRel1, fColRel1, fRwRel2, fColRel2;
        int ixti;
        // sup book table를 참작해야 한다.
        if (isBiff8) {
            int externSheet = readShort();
            int itabFirst;
            skip(8);
            int itabLast;
            itabFirst = readShort();
            itabLast = readShort();

            nRow1 = readRow();
            nRow2 = readRow();

            nCol1 = readCol();
            nCol2 = readCol();

            fRwRel1 = (nRow1 & 0x00008000) >> 15;
            fColRel1 = (nRow1 & 0x00004000) >> 14;
            fRwRel2 = (nRow2 & 0x00008000) >> 15;
            fColRel2 = (nRow2 & 0x00004000) >> 14;

            nRow1 = nRow1 & 0x3fff;
            nRow2 = nRow2 & 0x3fff;

            ixti = addRef3D(externSheet, itabFirst, itabLast);
        } else {
            ixti = readShort();

            nRow1 = readRow();
            nRow2 = readRow();

            nCol1 = readCol();
            nCol2 = readCol();

            fRwRel1 = (nCol1 & 0x00008000) >> 15;
            fColRel1 = (nCol1 & 0x00004000) >> 14;
            fRwRel2 = (nCol2 & 0x00008000) >> 15;
            fColRel2 = (nCol2 & 0x00004000) >> 14;

            // sup book table를 참작할 필요 없다.

            nCol1 = nCol1 & 0xff;
            nCol2 = nCol2 & 0xff;
        }

        writeShort((short) ixti);
        writeArea(nRow1, fRwRel1, nRow2, fRwRel2);
        writeRefPair(nCol1, fColRel1, nCol2, fColRel2);
    }

    /**
     * 문자열을 읽어서 short 바이트 길이와 UTF-16LE 바이트로 기록한다.
     * 
     * ==> short Length; Byte [ Length ] unicodeString;
     * 
     * @param strOffset 문자 개수 다음에 건너뛸 바이트 수
     */
    private void ensureCapacity(int strOffset) {
        // Despite its name, this reads a counted string and writes it as a short byte count
        // followed by UTF-16LE bytes. UTF-16LE is a charset every Java platform supports, so the
        // catch does not run in practice. Token 23 calls it with 0 and array string elements call
        // it with 1.
        if (isBiff8) {
            int strLen = readByte();
            String str = readString(strLen);
            try {
                byte[] rgb = str.getBytes("UTF-16LE"); //$NON-NLS-1$
                writeShort((short) rgb.length);

                writeBytes(rgb);
            } catch (UnsupportedEncodingException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            // When the length byte is 0, the input offset and the output position each step back
            // one byte after the zero count is written.
            if (strLen == 0) {
                m_nOffset--;
                position--;
            }
        } else {
            int strLen = readByte(); // character count
            skip(strOffset);
            // In this branch readUnicode reads a flags byte after the skipped bytes and then the
            // text.
            String str = readUnicode(strLen);
            try {
                byte[] rgb = str.getBytes("UTF-16LE"); //$NON-NLS-1$
                writeShort((short) rgb.length);

                writeBytes(rgb);
            } catch (UnsupportedEncodingException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * 두 short 값을 읽어서 int로 기록한다.
     */
    private void copyTwoShorts() {
        int itabFirst = readShort();
        int itabLast = readShort();

        // Both values are widened from short to int in the output.
        writeInt(itabFirst);
        writeInt(itabLast);
    }

    /**
     * token offset을 읽고, 자리만 차지하는 short를 기록한 뒤 나중에 채울 patch를 등록한다.
     */
    private final void writeTokenOffset() {
        // The stored offset counts from just after the field, so it is added to m_nOffset. If the
        // field ends at input offset 30 and holds 6, the target is 36. pos marks the placeholder
        // that will later be filled.
        int tokenOffset = readShort();

        int pos = position;
        writeShort((short) 0);
        addPatch(tokenOffset + m_nOffset, position, pos);
    }

    /**
     * 배열 상수를 읽어서 기록한다. 행이나 열의 개수가 0이면 false를 반환한다.
     */
    private boolean copyArrayConstant() {

        // Nothing is read once the input has reached mark, and true is returned.
        if (m_nOffset < mark) {
            int nRow = readByte();
            int nCol = readShort();

            // In BIFF5 both counts are increased by one before the zero check, and the output
            // always stores each count minus one. For example, a BIFF8 2 by 3 matrix is written as
            // 1 and 2 and six elements are read.
            if (!isBiff8) {
                nRow++;
                nCol++;
            }

            if (nRow == 0 || nCol == 0) {
                return false;
            }

            writeByte((byte) (nRow - 1));
            writeShort((short) (nCol - 1));

            for (int r = 0; r < nRow; r++) {
                for (int c = 0; c < nCol; c++) {
                    // The matrix stops early with false if the input reaches mark before every
                    // element is read.
                    if (m_nOffset >= mark) {
                        return false;
                    }
                    int token = readByte();
                    // These element types copy their token byte plus 8 bytes unchanged; type 0x02
                    // is a string, and any other type copies nothing beyond the byte already read.
                    if (token == 0 || token == 0x01 || token == 0x04 || token == 0x10) {
                        writeByte((byte) token);
                        copyRecordBytes(8);
                    } else if (token == 0x02) {
                        writeByte((byte) token);
                        ensureCapacity(1);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 주어진 바이트 배열에 대해서 파싱을 수행한다.
     *
     * @param rgb
     * @param pos
     * @param mark
     * @return the parsed result.
     */
    public final byte[] parse(byte[] rgb, int pos, int mark) {
        m_bBuf = rgb;
        m_nOffset = pos;
        m_nRecordLength = mark;
        // Output starts at 2 so the total length can be written in front once all tokens are
        // known.
        this.position = 2;
        // mark is the end of the record including its 4-byte header; trailing array and region
        // data is read only below it.
        this.mark = m_nRecordLength + 4;

        int length = readShort();
        // The token bytes follow the 2-byte length field, so with pos 20 and length 7 the limit is
        // 29.
        limit = pos + length + 2;
        isShared = false;
        return parseTokens();
    }

    /**
     * 
     * @param rgb
     * @param i
     * @param ptgMark
     * @param bikeHeading
     * @param c
     * @return the parsed result.
     */
    public final byte[] parseShared(byte[] rgb, int i, int ptgMark, int bikeHeading, int c) {
        m_bBuf = rgb;
        // No length field is read here; the token span ends at bikeHeading + c, and the parameter
        // i is not read.
        m_nOffset = 0;
        m_nRecordLength = ptgMark;
        this.position = 2;
        limit = bikeHeading + c;
        isShared = true;
        mark = m_nRecordLength + 4;
        return parseTokens();
    }

    /**
     * 
     * @param rgb
     * @return the parsed result.
     */
    public final byte[] parseAll(byte[] rgb) {
        m_bBuf = rgb;
        m_nOffset = 0;
        m_nRecordLength = rgb.length;
        this.position = 2;
        // The whole array is treated as tokens, with no header and no trailing data beyond its
        // end.
        this.limit = rgb.length;
        this.mark = rgb.length;
        isShared = false;
        return parseTokens();
    }

    /**
     * Token을 Parsing 한다.
     * 
     * @return the parsed result.
     */
    private final byte[] parseTokens() {

        byte[] trg = null;

        while (isNotEOF()) {
            try {
                // copyByte copies the token byte to the output, and lastByte then holds it for the
                // checks below.
                copyByte();
                boolean shouldSkip = TokenTypes.isUnaryOperator(lastByte) || TokenTypes.isBinaryOperator(lastByte);

                // Operators and tokens 21 and 22 have no operands, so only the copied byte is
                // written.
                if (shouldSkip
                        || lastByte == 21
                        || lastByte == 22) {
                    // 토큰 바이트만 복사한다.
                } else if (lastByte == 1 || lastByte == 2) {
                    copyTwoShorts();
                } else if (lastByte == 28
                        || lastByte == 29) {
                    copyRecordBytes(1);
                } else if (lastByte == 23) {
                    ensureCapacity(0);
                } else if (lastByte == 24) {
                    copyRecordBytes(5);
                } else if (lastByte == 31) {
                    copyRecordBytes(8);
                } else if (TokenTypes.isFuncToken(lastByte) || lastByte == 30) {
                    copyRecordBytes(2);
                } else if (TokenTypes.isFuncVarToken(lastByte)) {
                    copyRecordBytes(3);
                } else if (lastByte == 25) {
                    int attrType = readByte();
                    writeByte((byte) attrType);
                    // Type 2 holds a single offset, patched like writeTokenOffset does it.
                    if (attrType == 2) {
                        int tokenOffset = readShort();
                        int offset = m_nOffset;
                        int pos = position;
                        writeShort((short) 0);
                        addPatch(tokenOffset + offset, position, pos);
                    } else if (attrType == 4) {
                        // Type 4 holds count + 1 offsets, all measured from the input offset after
                        // the count field. They are written as consecutive zero placeholders, so a
                        // count of 2 gives three placeholders, and each patch shares start as its
                        // base.
                        int count = readShort();
                        writeShort((short) count);
                        int offset = m_nOffset;
                        int start = position;
                        int patchPos = start;
                        for (int k = 0; k < count + 1; k++) {
                            addPatch(readShort() + offset, start, patchPos);
                            patchPos += 2;
                            writeShort((short) 0);
                        }
                    } else if (attrType == 8) {
                        // Type 8 adds one to its offset and registers the patch with the extra
                        // true argument.
                        int tokenOffset = readShort() + 1;
                        int offset = m_nOffset;
                        int pos = position;
                        writeShort((short) 0);
                        addPatch(tokenOffset + offset, position, pos, true);
                    } else {
                        copyRecordBytes(2);
                    }
                } else if (TokenTypes.isNameToken(lastByte)) {
                    // ==> short wName;
                    int wName = readShort();
                    // Only the name index is kept; the bytes after it are skipped, 12 in BIFF8 and
                    // 2 in BIFF5.
                    skip(isBiff8 ? 12 : 2);
                    writeShort((short) wName);
                } else if (TokenTypes.isNameXVariant(lastByte)) {
                    int localRef = readShort();
                    skip(isBiff8 ? 8 : 0);
                    // The input name index is one-based and becomes zero-based here.
                    int nameIndex = readShort() - 1;
                    skip(isBiff8 ? 12 : 2);

                    if (isBiff8) {
                        SheetReference srcRef;
                        int supBookIndex;

                        // 0xfffe keeps the name in the current workbook with its index unchanged.
                        // Any other value is turned zero-based and compared with currentSheet to
                        // pick a self-reference and globalNames, or an unresolved reference and
                        // localNames.
                        if (localRef == 0xfffe) {
                            supBookIndex = this.book.sheetLinks.getSheetIndex();
                        } else {
                            localRef--;
                            if (localRef == this.currentSheet) {
                                srcRef = new SheetReference(this.book);
                                srcRef.selfRef = true;
                                supBookIndex = this.book.sheetLinks.addUnique(srcRef);
                                nameIndex = ((Integer) globalNames.get(nameIndex)).intValue();
                            } else {
                                srcRef = new SheetReference(this.book);
                                srcRef.unresolved = true;
                                supBookIndex = this.book.sheetLinks.addUnique(srcRef);
                                nameIndex = ((Integer) localNames.get(nameIndex)).intValue();
                            }
                        }
                       // In BIFF8 the written reference is always the formulaInfo index of the
                       // chosen sheet link; BIFF5 writes the stored value.
                       localRef = this.book.formulaInfo.indexOfRefExt(supBookIndex, 0xfffe, 0xfffe);
                    }
                    writeShort((short)localRef);
                    writeShort((short)nameIndex);
                } else if (TokenTypes.isRefToken(lastByte) || TokenTypes.isRefNToken(lastByte)
                        || TokenTypes.isRefErrToken(lastByte)) {
                    int row = readRow();
                    int column = readCol();
                    int row_rel;
                    int column_rel;
                    if (isBiff8) {
                        // Flags come from bits 15 and 14 of the row in BIFF8 and of the column in
                        // BIFF5; the other word is kept whole.
                        row_rel = (row & 0x00008000) >> 15;
                        column_rel = (row & 0x00004000) >> 14;

                        row = row & 0x3fff;
                    } else {
                        row_rel = (column & 0x00008000) >> 15;
                        column_rel = (column & 0x00004000) >> 14;

                        column = column & 0x3fff;
                    }

                    writeRowCol(row, row_rel);
                    writeColRow(column, column_rel);
                } else if (TokenTypes.isRef3dToken(lastByte) || TokenTypes.isRefErr3dToken(lastByte)) {
                      // Goes through the overridable readRef, so AreaFormulaParser's version
                      // applies when that subclass is used.
                      readRef();
                } else if (TokenTypes.isAreaToken(lastByte) || TokenTypes.isAreaNToken(lastByte)
                        || TokenTypes.isAreaErrToken(lastByte)) {

                    int nRow1 = readRow();
                    int nRow2 = readRow();
                    int nCol1 = readCol();
                    int nCol2 = readCol();

                    int fRwRel1, fColRel1, fRwRel2, fColRel2;

                    if (isBiff8) {
                        fRwRel1 = (nRow1 & 0x00008000) >> 15;
                        fColRel1 = (nRow1 & 0x00004000) >> 14;
                        fRwRel2 = (nRow2 & 0x00008000) >> 15;
                        fColRel2 = (nRow2 & 0x00004000) >> 14;

                        nRow1 = nRow1 & 0x3fff;
                        nRow2 = nRow2 & 0x3fff;
                    } else {
                        fRwRel1 = (nCol1 & 0x00008000) >> 15;
                        fColRel1 = (nCol1 & 0x00004000) >> 14;
                        fRwRel2 = (nCol2 & 0x00008000) >> 15;
                        fColRel2 = (nCol2 & 0x00004000) >> 14;

                        // BIFF5 columns keep their low 14 bits here, unlike readArea, which keeps
                        // eight.
                        nCol1 = nCol1 & 0x3fff;
                        nCol2 = nCol2 & 0x3fff;
                    }

                    writeArea(nRow1, fRwRel1, nRow2, fRwRel2);
                    writeRefPair(nCol1, fColRel1, nCol2, fColRel2);

                } else if (TokenTypes.isArea3dToken(lastByte) || TokenTypes.isAreaErr3dToken(lastByte)) {
                    readArea();

                } else if (TokenTypes.isArrayToken(lastByte)) {
                    // The array values themselves follow the token stream, so only a marker is
                    // recorded now and the 7 token bytes are copied.
                    pendingTypes.add("array"); //$NON-NLS-1$
                    copyRecordBytes(7);
                } else if (TokenTypes.isMemFuncToken(lastByte)
                        || lastByte == 46 || lastByte == 110 || lastByte == 78
                        || lastByte == 47 || lastByte == 111 || lastByte == 79) {
                    // = short tokenOffset
                    writeTokenOffset();
                } else if (TokenTypes.isMemAreaToken(lastByte)) {
                    // The region list also follows the token stream; the 4 input bytes are
                    // replaced by a zero int before the offset placeholder.
                    pendingTypes.add("region"); //$NON-NLS-1$
                    skip(4);
                    writeInt(0); // saddr = 0;
                    writeTokenOffset(); // = short tokenOffset
                } else if (TokenTypes.isMemErrToken(lastByte)) {
                    // saddr+short tokenOffset
                    // ==> saddr + short tokenOffset
                    copyRecordBytes(4);
                    writeTokenOffset();
                } else if (TokenTypes.isMemFuncToken(lastByte)) {
                    // short tokenOffset
                    // ==> short tokenOffset
                    writeTokenOffset();
                } else if (lastByte == 40
                        || lastByte == 104
                        || lastByte == 72) {
                    // These tokens get the same zero int and offset placeholder as the region
                    // token but record no trailing data.
                    skip(4);
                    writeInt(0); // saddr = 0;
                    writeTokenOffset(); // = short tokenOffset
                }
                // Called once per token, after its operands are written.
                applyPatches();
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                // Pending markers and patches are cleared before returning null, so the next parse
                // starts with none left over.
                pendingTypes.clear();
                pendingPatches.clear();
                return null;
            }
        }

        // Writes the byte count of the tokens alone into the reserved first two bytes; if position
        // is 15 the stored length is 13.
        writeShortAtStart(0, position - 2);

        if (pendingTypes.size() > 0) {
            for (int i = 0; i < pendingTypes.size(); i++) {
                // Strings are compared by reference, which matches only because both places use
                // the same interned literal, so the two literals must be changed together.
                if (pendingTypes.get(i) == "region") { //$NON-NLS-1$
                    // A region whose data would start at or past mark is skipped and writes
                    // nothing.
                    if (m_nOffset >= mark) {
                        continue;
                    }

                    // Each region entry is a short count followed by that many areas, converted
                    // exactly like area tokens.
                    int nShrFmlas = readShort();
                    writeShort((short) nShrFmlas);

                    for (int j = 0; j < nShrFmlas; j++) {
                        int nRow1 = readRow();
                        int nRow2 = readRow();
                        int nCol1 = readCol();
                        int nCol2 = readCol();

                        int fRwRel1, fColRel1, fRwRel2, fColRel2;

                        if (isBiff8) {
                            fRwRel1 = (nRow1 & 0x00008000) >> 15;
                            fColRel1 = (nRow1 & 0x00004000) >> 14;
                            fRwRel2 = (nRow2 & 0x00008000) >> 15;
                            fColRel2 = (nRow2 & 0x00004000) >> 14;

                            nRow1 = nRow1 & 0x3fff;
                            nRow2 = nRow2 & 0x3fff;
                        } else {
                            fRwRel1 = (nCol1 & 0x00008000) >> 15;
                            fColRel1 = (nCol1 & 0x00004000) >> 14;
                            fRwRel2 = (nCol2 & 0x00008000) >> 15;
                            fColRel2 = (nCol2 & 0x00004000) >> 14;

                            nCol1 = nCol1 & 0x3fff;
                            nCol2 = nCol2 & 0x3fff;
                        }

                        writeArea(nRow1, fRwRel1, nRow2, fRwRel2);
                        writeRefPair(nCol1, fColRel1, nCol2, fColRel2);
                    }
                } else {
                    copyArrayConstant();
                }
            }
        }
        // create array of the appropriate length for return
        trg = new byte[position];
        // Only the first position bytes of the output buffer belong to this result, so they are
        // copied into an array of exactly that size.
        System.arraycopy(this.buffer, 0, trg, 0, position);
        pendingTypes.clear();

        return trg;
    }
}
