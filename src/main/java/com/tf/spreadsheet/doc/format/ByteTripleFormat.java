package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CloneableObject;

/**
 * A format of 3 bytes: <br>
 * byte 0: kind of item <br>
 * byte 1: use byte 2 (1) or not (0) <br>
 * byte 2: the content (can be supressed according to byte 1)
 */
public class ByteTripleFormat extends CloneableObject {
    /**
     * byte 0: kind of item
     */
    public byte kind = 0;

    /**
     * byte 2: the content
     */
    public byte extra = 0;

    /**
     * byte1: use byte 2 (1) or not (0)
     */
    public byte mode = 0;

    /**
     * initialize constructor.
     */
    public ByteTripleFormat(byte kind, byte mode, byte extra) {
        this.kind = kind;
        this.extra = extra;
        this.mode = mode;
    }

    // ////////////////////////////////////////////////////////////////
    //
    // Interface:: Object
    //
    // ////////////////////////////////////////////////////////////////

    @Override
    public Object clone() {
        // The copy is a new, separate object holding the same three bytes.
        return new ByteTripleFormat(kind, mode, extra);
    }

    @Override
    public boolean equals(Object object) {
        // Throws ClassCastException for a non-ByteTripleFormat argument; when mode is 0, extra is
        // ignored, so triples that differ only in extra are equal.
        ByteTripleFormat tf = (ByteTripleFormat) object;
        return (kind == tf.kind) && (mode == tf.mode) && ((mode == 0) || (extra == tf.extra));
    }
}
