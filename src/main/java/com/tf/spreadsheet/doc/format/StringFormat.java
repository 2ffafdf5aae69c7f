/*
 * Holds a String value next to the inherited type byte. Equality needs the same type and an equal,
 * non-null value on the other object, so an object holding null matches nothing. copy and clone
 * reuse the same String reference.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Stringのためのフォーマット
 */
public final class StringFormat extends BaseFormat {
    private String value;


    public StringFormat(byte type, String value) {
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

        StringFormat cf = (StringFormat) f;

        return cf.value != null && cf.value.equals(this.value);
    }


    private StringFormat duplicate() {
        StringFormat cf = new StringFormat(this.type, this.value);
        return cf;
    }

}
