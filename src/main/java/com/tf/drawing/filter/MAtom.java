/*
 * Leaf record holding its payload as an int array with a read cursor; readShort and readInt decode
 * at offset through ByteUtil and advance it by two and four entries.
 */
package com.tf.drawing.filter;

import java.util.Arrays;

/**
 * This class represents the leaf node of the Microsoft Office Drawing record.
 */

public class MAtom extends MRecord implements Cloneable {
    public int[] data;

    /**
     * Shared by every read; it also takes part in equals and hashCode, so two atoms read to
     * different points differ.
     */
    public int offset = 0;

    public MAtom(MHeader h) {
        super(h);
    }

    public final int readShort() {
        int value = ByteUtil.readUnsignedShort(data, offset);
        offset += 2;
        return value;
    }

    public final int readInt() {
        int value = ByteUtil.readInt(data, offset);
        offset += 4;
        return value;
    }

    public final long readLong() {
        long value = ByteUtil.readLong(data, offset);
        offset += 4;
        return value;
    }

    @Override
    public Object clone() {
        MHeader header = (MHeader)getHeader().clone();
        MAtom result = new MAtom(header);
        // Copies exactly getRecLen() entries, so data must hold at least that many or arraycopy
        // throws; the copy starts with offset 0 and no parent.
        int[] newData = new int[(int)getRecLen()];

        System.arraycopy(data, 0, newData, 0, newData.length);
        result.data = newData;

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(data);
        result = prime * result + offset;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;

        MAtom other = (MAtom)obj;

        if (!Arrays.equals(data, other.data)) return false;
        if (offset != other.offset) return false;

        return true;
    }
}
