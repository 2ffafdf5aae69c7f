/*
 * Re-emits record data: bytes are read from the inherited input buffer m_bBuf at m_nOffset and
 * written little-endian into a growing output buffer at position, either copied as they are or
 * given as new values. Length patches queued with addPatch wait for the read offset to pass their
 * trigger. applyPatches checks each pending patch against the current read offset and, for each
 * one reached, writes the count of output bytes produced since a start position into an earlier
 * output slot, then drops that patch.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that abstracts writing of biff records.
 *
 */
public class BiffRecordWriter extends RichStringReader {
    /**
     * Kept equal to buffer.length; ensureCapacity relies on this when it sizes temp.
     */
    private int bufferSize = 256;
    protected byte[] buffer;
    /**
     * LengthPatch objects not yet applied, in the order they were added.
     */
    protected List pendingPatches;
    
    /**
     * Used for writing records.
     */
    protected int position;  
    /**
     * End of readable input for isNotEOF; reading stops at this offset, not at the end of m_bBuf.
     */
    protected int limit;
    protected int mark;
    /**
     * Holds the byte most recently passed through copyByte.
     */
    protected byte lastByte;

    public BiffRecordWriter() {
        buffer = new byte[bufferSize];
        pendingPatches = new ArrayList();
    }

    /** 
     * Grows the byte buffer in steps of 256 bytes until the given extent fits.
     * 
     * @param extent : size to be written. 
     */
    private void ensureCapacity(int extent) {
        // Uses >= so that at least one byte stays free after the write. Example: with length 256,
        // position 250 and extent 10, 260 >= 256, so the buffer grows once to 512.
        while ((position + extent) >= buffer.length) {
            // temp has the old length, so the old contents are saved there and then copied to the
            // start of the new array, which is 256 bytes larger.
            byte[] temp = new byte[bufferSize];
            System.arraycopy(buffer, 0, temp, 0, buffer.length);
            bufferSize += 256;
            buffer = new byte[bufferSize];
            System.arraycopy(temp, 0, buffer, 0, temp.length);
        }
    }

    protected final void copyByte() {
    	lastByte = (byte)readByte();
        writeByte(lastByte);
    }

    protected final void writeByte(byte b) {
        ensureCapacity(1);
        buffer[position] = b; 
        position++;
    }

    /**
     * Low byte first: 0x1234 is stored as 0x34, then 0x12.
     */
    protected final void writeShort(short s) {
        ensureCapacity(2);

        buffer[position] = (byte)s;
        buffer[position+1] = (byte)(s >> 8);
        position += 2;
    }

    /**
     * Overwrites two bytes at index without moving position; LengthPatch uses it to fill in a
     * length after later bytes have been written.
     */
    protected final void writeShortAt(int index, short s) {
        ensureCapacity(2);
        buffer[index] = (byte)s;
        buffer[index+1] = (byte)(s >> 8);
    }
    
    /**
     * Writes the value at the start of the buffer; the index is not used.
     */
    protected final void writeShortAtStart(int index, int i) {
        ensureCapacity(2);
        buffer[0] = (byte)i;
        buffer[0+1] = (byte)(i >> 8);
    }

    protected final void writeInt(int i) { 
        ensureCapacity(4);

        buffer[position] = (byte)i;
        buffer[position + 1] = (byte)(i >> 8);
        buffer[position+2] = (byte)(i >> 16);
        buffer[position+3] = (byte)(i >> 24);
        position += 4;  
    }

    protected final void writeBytes(byte[] source) {
        int len = source.length;
        ensureCapacity(len);
        System.arraycopy(source, 0, buffer, position, len);
        position += len;
    }
    
    /**
     * copy bytes of current position to the buffer.
     * 
     * @param len : to be copied length.
     */
    protected final void copyRecordBytes(int len) {
        // Both offsets advance by len even when the copy throws and is only logged, so input and
        // output move forward by the same count.
        ensureCapacity(len);
        try {
            System.arraycopy(m_bBuf, m_nOffset, buffer, position, len);
        } catch (Exception e) {
            TFLog.trace(Category.CALC, "FormulaRWriter.writeRecord()");
        }
        m_nOffset += len;
        position += len;
    }

    protected static boolean isOne(int foo) {
        return foo == 1 ? true : false;
    }

    @Override
    public boolean isNotEOF() {
        // True while m_nOffset lies in [0, limit).
        return m_nOffset >= 0 && m_nOffset < limit;
    }
    
    @Override
    public void readRecord() {
    }
    
    /**
     * The arguments are passed on in a different order: the first becomes the patch's trigger read
     * offset, the second the output position the length is measured from, and the third the output
     * index that is written. Example: addPatch(100, 10, 8) makes applyPatches store position - 10
     * at buffer[8..9] once m_nOffset >= 100.
     */
    protected final void addPatch(int flagPosition, int initial, int targetPosition, boolean subtractOne) {
        pendingPatches.add(new LengthPatch(this, flagPosition, initial, targetPosition, subtractOne));
    }

    protected final void addPatch(int flagPosition, int initial, int targetPosition) {
        addPatch(flagPosition, initial, targetPosition, false);
    }
    
    /**
     * Decrementing i after remove means the element that shifted into slot i is still checked.
     */
    protected final void applyPatches() {
        for (int i = 0; i < pendingPatches.size(); i++) {
            if (((LengthPatch)pendingPatches.get(i)).applyIfReached(m_nOffset)) {
                pendingPatches.remove(i--);
            }
        }
    }
}
