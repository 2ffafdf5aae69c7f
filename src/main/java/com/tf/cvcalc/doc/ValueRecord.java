/*
 * Holds a value as a type code, a number and an optional byte array. copy, which clone also uses,
 * builds a new record with its own copy of the bytes.
 */
package com.tf.cvcalc.doc;

public final class ValueRecord {
    public byte[] bytes;
    public double number;
    public int type;

    public final ValueRecord copy() {
        byte[] bArr = this.bytes;
        if (bArr != null) {
            bArr = new byte[bArr.length];
            System.arraycopy(this.bytes, 0, bArr, 0, bArr.length);
        }
        return new ValueRecord(this.type, this.number, bArr);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ValueRecord(int type, double number, byte[] bytes) {
        this.type = type;
        this.number = number;
        this.bytes = bytes;
    }
}
