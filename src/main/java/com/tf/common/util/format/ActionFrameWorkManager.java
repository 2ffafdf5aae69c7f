/*
 * Holds one field request plus the bounds a formatter reports for it; c and d stay 0 until they
 * are set.
 */
package com.tf.common.util.format;

import java.text.Format;

/**
 * The position of one field in a formatted text: the field asked for (by its integer id b or its
 * attribute e), and where the formatter put it (d begin, c end).
 */
public class ActionFrameWorkManager {

    /** the integer id of the field asked for */
    public int b;
    /** the end of the field in the text */
    public int c;
    /** the beginning of the field in the text */
    public int d;
    /** the attribute of the field asked for; null to go by b */
    public Format.Field e;

    public ActionFrameWorkManager(int field) {
        this.b = field;
    }

    public ActionFrameWorkManager(Format.Field attribute) {
        this.e = attribute;
        // An attribute request stores -1 in b, the same id that DefaultFieldPosition uses.
        this.b = -1;
    }
}
