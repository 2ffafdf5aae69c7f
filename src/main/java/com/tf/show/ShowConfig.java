/*
 * Compile-time constant switches; debug and enabled copy DEBUG, so changing DEBUG alone turns all
 * three on or off.
 */
package com.tf.show;

/**
 * Switches of the presentation code: debug output and extra checks.
 */
public final class ShowConfig {

    /** Logs debug output of the importers. */
    public static final boolean DEBUG = false;

    /** Same switch as DEBUG, under the name some importers read. */
    public static final boolean debug = DEBUG;

    /** Logs each part the importers parse. */
    public static final boolean enabled = DEBUG;

    /** Table lookups check row and column against the table's size instead of failing. */
    public static final boolean checkBounds = true;

    /**
     * No instances are made; the class only holds constants.
     */
    private ShowConfig() {
    }
}
