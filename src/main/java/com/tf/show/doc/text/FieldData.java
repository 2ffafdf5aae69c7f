/*
 * Holds a field's record type, date format and optional format text as final values. equals
 * compares all three, hashCode mixes only the two ints, and clone returns the same object.
 */
package com.tf.show.doc.text;

import java.io.Serializable;

/**
 * A text field (slide number, date and time, header, footer...) held by a run's attributes. The
 * type is the record type of the field (4056 slide number, 4087 date and time, 4088 date and time
 * as typed, 4117 date and time in an RTF format); dateType is the date format, or -1 for none;
 * data is the format text of an RTF date field.
 */
public final class FieldData implements Serializable, Cloneable {

    private static final long serialVersionUID = 2863715004873946853L;

    public final int type;

    public final int dateType;

    public final String data;

    public FieldData(int type, int dateType) {
        this(type, dateType, null);
    }

    public FieldData(int type, int dateType, String data) {
        this.type = type;
        this.dateType = dateType;
        this.data = data;
    }

    @Override
    public Object clone() {
        // All fields are final and the text is a String, so the instance itself serves as its
        // clone.
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FieldData)) {
            return false;
        }
        FieldData other = (FieldData) o;
        // Two null data values count as equal, so a field built with the two-argument constructor
        // equals one built with data null.
        return type == other.type && dateType == other.dateType
                && (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        // Leaving data out stays consistent with equals, since equal objects share type and
        // dateType. Example: type 4056 with dateType -1 gives 125736 - 1 = 125735.
        return type * 31 + dateType;
    }

    @Override
    public String toString() {
        return "FieldData(" + type + ", " + dateType + (data != null ? ", " + data : "") + ")";
    }
}
