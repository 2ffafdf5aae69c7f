/*
 * Records one open outline level and the row where its range starts, while OutlineBuilder scans.
 */
package com.tf.cvcalc.doc;

final class LevelEntry {

    final OutlineBuilder owner;
    byte level;
    int row;

    public LevelEntry(OutlineBuilder owner, byte level, int row) {
        this.owner = owner;
        this.level = level;
        this.row = row;
    }
}
