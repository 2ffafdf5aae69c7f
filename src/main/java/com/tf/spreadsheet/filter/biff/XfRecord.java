/*
 * Parses a cell-format record into a CellFormat and stores it in the caller's map. Only type codes
 * of 15, or above 20, are parsed; code 15 is stored under key 0 and any other under the code minus
 * 20. After the font, format and protection words, the format manager's sharedFormula flag picks
 * one of two bit layouts for alignment, borders, pattern and colours. Raw values are converted
 * through FormulaMapper helpers and mapToken before the single constructor call.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.common.framework.context.ContextCode;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.filter.FormulaMapper;

import java.util.HashMap;

public final class XfRecord extends BiffRecord {
    private HashMap xfs;
    private int recordType;

  /**
   * recordType is zeroed and then overwritten with typeCode. That value decides both whether parse
   * does anything and which map key is used.
   */
  public XfRecord(BiffReader reader, HashMap xfs, int typeCode) {
    super(reader);
    recordType = 0;
    this.xfs = xfs;
    recordType = typeCode;
  }

    @Override
    public final void parse() {
        BiffReader reader = getReader();
        // For any other code, such as 18, parse reads nothing and leaves the map unchanged.
        if(recordType > 20 || recordType == 15) {
            FormulaMapper record = reader.getFormatMgr();
            // Masking keeps only the low 16 bits, so both indices lie in 0..65535.
            int fontIdx = reader.readShort() & '\uFFFF';
            int formatIdx = reader.readShort() & '\uFFFF';
            int mark = reader.readShort();
            int lock = mark & 1;
            int hidden = (mark & 2) >> 1;
            // bit 3, the quote prefix: CellFormat keeps it as bit 30, the leading apostrophe
            int isXfmStyle = (mark & 8) >> 3;
            // Any bit from 4 upward in the protection word reports ITEM_3021 through setUnsupport,
            // but parsing carries on.
            if((mark & 0xfff0) >> 4 != 0)
                reader.setUnsupport(ContextCode.ITEM_3021);
            // Fields a layout does not carry stay 0 or false; the sharedFormula layout never reads
            // indent, merge, shrink, reading order or the diagonal line.
            int indent = 0;
            int mergeCells = 0;
            int shrinkToFit = 0;
            int cellHalign = 0;
            int cellWrap = 0;
            int cellValign = 0;
            int cellRotation = 0;
            int fgColor = 0;
            int bgColor = 0;
            int patternIndex = 0;
            int leftBorderStyle = 0;
            int rightBorderStyle = 0;
            int topBorderStyle = 0;
            int bottomBorderStyle = 0;
            int leftBorderColor = 0;
            int rightBorderColor = 0;
            int topBorderColor = 0;
            int bottomBorderColor = 0;
            int dgLineStyle = 0;
            int dgLineColor = 0;
            int dgLineFlags = 0;
            int readingOrder = 0;
            boolean sxButton = false;
            // Compact layout: five 16-bit words, 7-bit colour fields and 3-bit border styles, with
            // only two bits of rotation.
            if(record.sharedFormula) {
                int align = reader.readShort();
                cellHalign = align & 7;
                cellWrap = (align & 8) >> 3;
                cellValign = (align & 0x70) >> 4;
                cellRotation = (align & 0x300) >> 8;
                int prot = reader.readShort();
                fgColor = prot & 0x7f;
                bgColor = (prot & 0x3f80) >> 7;
                int border1 = reader.readShort();
                patternIndex = border1 & 0x3f;
                bottomBorderStyle = (border1 & 0x1c0) >> 6;
                int prot2 = reader.readShort();
                leftBorderStyle = (prot2 & 0x38) >> 3;
                int prot3 = reader.readShort();
                // Colours are cut from words already read: bottom from border1, top from prot2,
                // and left and right from prot3.
                bottomBorderColor = (border1 & 0xfe00) >> 9;
                topBorderColor = (prot2 & 0xfe00) >> 9;
                rightBorderColor = (prot3 & 0x3f80) >> 7;
                leftBorderColor = prot3 & 0x7f;
                topBorderStyle = prot2 & 7;
                rightBorderStyle = (prot2 & 0x1c0) >> 6;
            } else {
                // Wide layout: four-bit border styles and a full byte of rotation. For example, an
                // align word 0x2D21 gives halign 1, wrap 0, valign 2 and rotation 45.
                int cellAlign = reader.readShort();
                cellHalign = cellAlign & 7;
                cellWrap = (cellAlign & 8) >> 3;
                cellValign = (cellAlign & 0x70) >> 4;
                cellRotation = (cellAlign & 0xff00) >> 8;
                int protLock = reader.readShort();
                indent = protLock & 0xf;
                shrinkToFit = (protLock & 0x10) >> 4;
                mergeCells = (protLock & 0x20) >> 5;
                readingOrder = (protLock & 0xc0) >> 6;
                int border2 = reader.readShort();
                leftBorderStyle = border2 & 0xf;
                rightBorderStyle = (border2 & 0xf0) >> 4;
                topBorderStyle = (border2 & 0xf00) >> 8;
                bottomBorderStyle = (border2 & 0xf000) >> 12;
                int border3 = reader.readShort();
                leftBorderColor = border3 & 0x7f;
                // One 32-bit word holds the top, bottom and diagonal colours, the diagonal style
                // and the pattern; a word of 0x04000000 gives pattern 1.
                int border4 = reader.readInt();
                patternIndex = (border4 & 0xfc000000) >> 26;
                int prot4 = reader.readShort();
                fgColor = prot4 & 0x7f;
                bgColor = (prot4 & 0x3f80) >> 7;
                sxButton = (prot4 & 0x4000) >> 14 == 1;
                dgLineColor = (border4 & 0x1fc000) >> 14;
                // dgLineFlags is taken from the top two bits of border3, while the other diagonal
                // fields come from border4.
                dgLineFlags = (border3 & 0xc000) >> 14;
                dgLineStyle = (border4 & 0x1e00000) >> 21;
                bottomBorderColor = (border4 & 0x3f80) >> 7;
                topBorderColor = border4 & 0x7f;
                rightBorderColor = (border3 & 0x3f80) >> 7;
            }
            // Conversions before construction: styles go through toByteCode, the pattern through
            // toByteCodeAlt, colours through mapToken, one-bit flags through isFlagOne, and the
            // font index through shiftIndex.
            CellFormat tool = new CellFormat((short)formatIdx, (short)FormulaMapper.shiftIndex(fontIdx), FormulaMapper.getFlagShift(cellHalign), FormulaMapper.getRowShift(cellValign), FormulaMapper.isFlagOne(cellWrap), (byte)indent, (short)cellRotation, FormulaMapper.isFlagOne(shrinkToFit), FormulaMapper.isFlagOne(mergeCells), FormulaMapper.toByteCode(topBorderStyle), record.mapToken(topBorderColor), FormulaMapper.toByteCode(bottomBorderStyle), record.mapToken(bottomBorderColor), FormulaMapper.toByteCode(leftBorderStyle), record.mapToken(leftBorderColor), FormulaMapper.toByteCode(rightBorderStyle), record.mapToken(rightBorderColor), FormulaMapper.toByteCode(dgLineStyle), record.mapToken(dgLineColor), (byte)dgLineFlags, record.mapToken(bgColor), FormulaMapper.toByteCodeAlt(patternIndex), record.mapToken(fgColor), FormulaMapper.isFlagOne(lock), FormulaMapper.isFlagOne(hidden), FormulaMapper.isFlagOne(isXfmStyle), FormulaMapper.getFunctionId(readingOrder));
            // locked is assigned from sxButton after construction; in the compact layout sxButton
            // is always false.
            tool.locked = sxButton;
            // Type 15 is keyed 0 and type 23 is keyed 3. A later record with the same key replaces
            // the earlier entry.
            int id = recordType != 15 ? recordType - 20 : 0;
            xfs.put(id, tool);
        }
    }
}
