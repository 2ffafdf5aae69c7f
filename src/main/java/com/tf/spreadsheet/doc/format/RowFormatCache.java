/*
 * Holds one int value next to the inherited type byte. Two instances are equal only when both type
 * and value match. copy and clone each build a fresh instance from those two primitive fields.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Format for int values.
 */
public final class RowFormatCache extends BaseFormat {

    private int value;


    @Override
	public final BaseFormat copy() {
        return duplicate();
    }


    @Override
	public final Object clone() {
        return duplicate();
    }


    public RowFormatCache(byte type, int value) {
        super(type);
        this.value = value;
    }


    @Override
	public final boolean equals(Object f) {
        if (!super.equals(f)) {
            return false;
        }
        RowFormatCache rfc = (RowFormatCache) f;
        return rfc.value == value;
    }


    private RowFormatCache duplicate() {
        RowFormatCache rfc = new RowFormatCache(type, value);
        return rfc;
    }

}
