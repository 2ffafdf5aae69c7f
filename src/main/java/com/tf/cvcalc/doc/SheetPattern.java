/*
 * Only records the sheet it was made for, set once in the constructor.
 */
package com.tf.cvcalc.doc;

/**
 * The pattern part of a sheet's format properties, kept for the sheet it belongs to.
 */
public class SheetPattern {
    private final CVSheet sheet;

    public SheetPattern(CVSheet sheet) {
        this.sheet = sheet;
    }
}
