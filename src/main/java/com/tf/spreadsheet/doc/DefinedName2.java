package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CloneableObject;

/**
 * This class represents a defined name with its raw definition data.
 */
public final class DefinedName2 extends CloneableObject {

    //------------------------- Fields --------------------------//

    public short kind;

    /** The value this DefinedName2 holds. */
    public Object value;

    /** The name of this defined value. */
    public String name;

    public int sheetIndex;

    public String formula;

    public int localIndex = -1;

    public short hidden = -1;

    /** The raw definition data of this name. */
    public byte[] data;

    private short flags;

    //----------------------- Constructors --------------------------//

    public DefinedName2(String name, byte[] value, short f) {

        this.name = name;
        this.data = value;
        // The byte array is kept as given, not copied, so the caller still shares it.
        this.flags = f;
    }

    public final Object clone() {

        // The clone shares the data array with this object. value, formula and hidden are not
        // copied and keep their defaults.
        DefinedName2 copy = new DefinedName2(name, data, flags);

        copy.kind = kind;

        copy.sheetIndex = sheetIndex;
        copy.localIndex = localIndex;

        return copy;
    }

    //------------------------- Methods --------------------------//

    public final boolean equals(Object o) {
        DefinedName2 other = (DefinedName2) o;
        // Throws ClassCastException for any other type. The data arrays are compared by identity,
        // not by content.
        return other.name.equals(name) && other.data.equals(data) && other.flags == flags;
    }
}
