package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.parser.BinaryBuffer;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A BinaryBuffer with additional reads and writes used for formula data.
 *
 */
public final class FormulaByteStream extends BinaryBuffer {

    WorkbookDocument document;

    public FormulaByteStream(WorkbookDocument document) {
        this.document = document;
    }

    /**
     * The size argument is not used; the buffer always starts at size 0.
     */
    public FormulaByteStream(WorkbookDocument document, int size) {
        super(0);
        this.document = document;
    }

    public FormulaByteStream(WorkbookDocument document, byte[] buffer) {
        super(buffer);
        this.document = document;
    }

    /**
     * Write string.  The string is converted to bytes using the specified
     * encoding.
     *
     * @param s The String to be written to the buffer
     * @param enc The encoding used to convert strings
     */
    public final void writeString(String s, String enc) {
        try {
            byte[] bytes = s.getBytes(enc);
            int n = bytes.length;

            // Capacity is reserved for the 2-byte length prefix plus the bytes before the length
            // check runs.
            ensureCapacity(n + 2);
            // More than 256 encoded bytes throws ArrayStoreException; an unknown encoding is only
            // logged, and nothing is written.
            if (n > 256) {
                throw new java.lang.ArrayStoreException();
            }

            writeShort((short) n);
            writeBytes(bytes);
        } catch (UnsupportedEncodingException e) {
        	TFLog.trace(Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Write int.  The sign, if present, is the MSB.
     *
     * @param value The integer to be written to the buffer
     * @param negative True if this value is negative
     */
    public final void writeFlaggedInt(int value, boolean negative) {
        // Bit 31 carries the sign flag, so value must fit in 31 bits; for example 5 with negative
        // set is written as 0x80000005.
        if (negative) {
            value |= 0x80000000; //SET bit 31.
        }
        else {
            value &= 0x7FFFFFFF; //BIT 31 is UNSET.
        }

        writeInt(value);
    }

    public final double readDouble() {
        // Reads eight bytes little-endian, least significant byte first, as two 32-bit halves.
        long l = (long) (buffer[position] & 0xff)
                | (long) (buffer[position + 1] & 0xff) << 8
                | (long) (buffer[position + 2] & 0xff) << 16
                | (long) buffer[position + 3] << 24;
        long m = (long) (buffer[position + 4] & 0xff)
                | (long) (buffer[position + 5] & 0xff) << 8
                | (long) (buffer[position + 6] & 0xff) << 16
                | (long) buffer[position + 7] << 24;
        // The low word is masked to 32 bits so its sign does not spill into the high word; the
        // high word keeps the sign of byte 7, which the shift by 32 moves into bit 63.
        double result = Double.longBitsToDouble((m << 32) | (l & 0xffffffffL));
        position += 8;

        return DocumentUtil.cleanFloatingError(result);
    }

    /**
     * Advances past length bytes and decodes them with the platform default charset.
     */
    public final String allocate(int length) {
        position += length;
        return new String(buffer, position - length, length, Charset
            .defaultCharset());
    }

    public final String readEncodedString(int length, String enc) throws UnsupportedEncodingException {
        position += length;
        return new String(buffer, position - length, length, enc);
    }
    
    public final void readArea(CellRange rg) {
        int xl= readInt();
        int xr= readInt();
       
        int fcl= normalizeRef(xl);
        int lcl= normalizeRef(xr);
        
        // The flag bit is read from the raw ints, and a set bit is passed as false.
        rg.setCellFlags(!hasFlagBit(xl), fcl, !hasFlagBit(xr), lcl);
        
    }
    
    public final void readArea3d(CellRange rg) { 
        int xf= readInt();
        int xh= readInt();
        int xl= readInt();
        int xr= readInt();
       
        int fc= normalizeRef(xf);
        int lc= normalizeRef(xl);
        int fr= normalizeRef(xh);
        int lr= normalizeRef(xr);

        // The ints arrive in first-col, first-row, last-col, last-row order, but they are passed
        // as first col, last col, first row, last row.
        rg.setRangeWithFlags(!hasFlagBit(xf), fc, !hasFlagBit(xl), lc, !hasFlagBit(xh), fr, !hasFlagBit(xr), lr);        
    }
    
    /**
     * Check to see if the row index is out of range, if so correct by wrapping
     * around the range max.
     *
     * @param flag The flag is used to determine whether this is absolute
     * @param rowIndex The rowIndex
     * @return The row index
     */
    static int wrapRowIndex(boolean flag, int rowIndex) {
        // A flagged row above 0xFFFFF is wrapped by 0x100000, an unflagged row above 0xFFFF by
        // 0x10000; for example 0x10002 unflagged becomes 2.
        if (flag) {//it is a $ thing
            if (rowIndex > 0xFFFFF) {
                rowIndex = rowIndex - 0x100000;
            }
        }
        else {
            if (rowIndex > 0xFFFF) {
                rowIndex = rowIndex - 0x10000;

            }
        }
        return rowIndex;

    }

    /**
     * Check to see if the column index is out of range, if so correct by
     * wrapping around the range max.
     *
     * @param flag The flag is used to determine whether this is absolute
     * @param columnIndex The column index
     * @return The column index
     */
    static int wrapColumnIndex(boolean flag, int columnIndex) {
        // A flagged column is wrapped at 0x4000 and an unflagged one at 0x100; for example 0x105
        // unflagged becomes 5.
        if (flag) {//it is a $ thing
            if (columnIndex > 0x3FFF) { // 16384 columns
                columnIndex = columnIndex - 0x4000;
            }
        }
        else {
            if (columnIndex > 0xFF) {
                columnIndex = columnIndex - 0x100;
            }
        }
        return columnIndex;

    }
    
    /**
     * Reads a sheet reference followed by an area into the given range.
     *
     * @param reference The range to be completed.
     * @return if the referenced sheet reference is local.
     */
    public final boolean readSheetArea(SheetRange reference) {
        boolean isLocal = readSheetReference(reference);
        readArea(reference);
        return isLocal;
    }

    /**
     * Reads a sheet reference followed by a 3D area into the given range.
     *
     * @param reference The range to be completed.
     * @return if the referenced sheet reference is local.
     */
    public final boolean readSheetArea3d(SheetRange reference) {
        boolean isLocal = readSheetReference(reference);
        // Any failure while reading the area is logged and swallowed, so the sheet part of the
        // range stays filled in.
        try {
            readArea3d(reference);
        } catch (Exception e) {
        	TFLog.trace(Category.CALC, "CVByteReadWriter.readArea3d()");
        }
        return isLocal;
    }
    
    /**
     * Reads a reference index and fills the sheet information of the range.
     *
     * @param sheetRange The range which is to be completed.
     * @return if the referenced sheet reference is local.
     */
    private boolean readSheetReference(SheetRange sheetRange) {
        // The index is read as unsigned and then narrowed to short, so values above 0x7FFF become
        // negative.
        short reference = (short) readUnsignedShort();

        ExternalBookRange so = (ExternalBookRange) document.formulaInfo.get(reference);
        SheetReference wr = (SheetReference) document.sheetLinks.get(so.supBook);
        boolean isLocal = wr.isLocal();
        sheetRange.setExtraId(reference);
        // firstTab goes into index and lastTab into originalIndex.
        sheetRange.index = so.firstTab;
        sheetRange.originalIndex = so.lastTab;
        return isLocal;
    }
    
    /**
     * Normalize the cell or row reference: bit 31 is cleared and set again
     * when bit 30 is set.
     *
     * @param cellRef An encoded reference.
     * @return the normalized Cell Reference.
     */
    public final static int normalizeRef(int cellRef) {
        // Bit 31 is always cleared and then copied from bit 30; for example 0x40000003 becomes
        // 0xC0000003, while 0x80000003 becomes 3.
        int reference = cellRef & 0x7FFFFFFF;
        boolean reltype = (cellRef & 0x40000000) == 0x40000000;

        if (reltype) {
            reference = reference | (0x80000000);
        }

        return reference;
    }

    /**
     * Check for the flagged bit 31.
     *
     * @param ext The encoded reference.
     * @return true if bit 31 is set.
     */
    public final static boolean hasFlagBit(int ext) {
        return (ext & 0x80000000) != 0;//SET bit 31.
    }


}
