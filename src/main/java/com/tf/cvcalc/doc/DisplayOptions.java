/*
 * Holds a set of view flags: enabled, printable and resizable start true, and the others start
 * false.
 */
package com.tf.cvcalc.doc;

public final class DisplayOptions {

    public boolean hidden;
    public boolean locked;
    public boolean selectable;
    public boolean wrapped;
    public boolean enabled = true;
    public boolean printable = true;
    public boolean resizable = true;
    public boolean frozen;

    public DisplayOptions() {
    }
}
