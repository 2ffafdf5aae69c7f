/*
 * Exposes ShowConstants.pairTable under a second name; both names refer to one array, so a write
 * through either shows through the other.
 */
package com.tf.show.common;

/**
 * The slide sizes of the page setup targets, indexed by slide size type (see ShowConstants).
 */
public final class SlideSizeTable {

    public static final int[][] SIZES = ShowConstants.pairTable;

    private SlideSizeTable() {
    }
}
