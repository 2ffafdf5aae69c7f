/*
 * A settable pair with public fields; toString prints "name=formula", using the formula's own
 * toString, and prints "null" for a missing part.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;


/**
 * One shape guide (a:gd): its name and its formula.
 */
public final class GuideFormulaEntry {
    public String name;
    public DrawingMLFormula formula;

    @Override
    public String toString() {
        return name + "=" + formula;
    }
}
