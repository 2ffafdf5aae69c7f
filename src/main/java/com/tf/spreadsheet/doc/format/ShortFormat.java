/*
 * Holds one short value next to the inherited type byte; equality needs both to match, and copy
 * and clone return a new ShortFormat built from them.
 */
package com.tf.spreadsheet.doc.format;

/**
 * short型データ用のフォーマット
 */
public final class ShortFormat extends BaseFormat {
    short value;


    public ShortFormat(byte type, short value) {
        super(type);
        this.value = value;
    }


    @Override
	public final BaseFormat copy() {
        return duplicate();
    }


    @Override
	public final Object clone() {
        return duplicate();
    }


    @Override
	public final boolean equals(Object f) {
        if (!super.equals(f)) {
            return false;
        }

        ShortFormat cf = (ShortFormat) f;

        // Example: type 2 with 7 equals type 2 with 7, but not type 2 with 8.
        return cf.value == this.value;
    }


    private ShortFormat duplicate() {
        ShortFormat cf = new ShortFormat(this.type, this.value);
        return cf;
    }

}
