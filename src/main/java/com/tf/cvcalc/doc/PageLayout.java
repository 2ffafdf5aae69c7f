/*
 * Keeps the breaks in a list in the order they were first seen, with at most one break per index
 * when they are added through apply.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetLimits;
import com.tf.spreadsheet.doc.SheetRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual page breaks of a sheet in one direction. Each break is a SheetRange whose index is
 * the row (or column) the break comes before.
 */
public final class PageLayout implements ChartApplier {
    public final List ranges = new ArrayList();

    /**
     * Adds a break read from the file, replacing a break already standing at the same index.
     * rowBreak tells a break between rows from one between columns; the range carries its own
     * extent, so both are kept alike.
     */
    @Override
    public void apply(SheetLimits sheet, SheetRange range, boolean rowBreak) {
        // A linear search by index; a repeated index replaces the old range in place and keeps its
        // position, so reading the same break twice does not duplicate it.
        for (int i = 0; i < ranges.size(); i++) {
            if (((SheetRange) ranges.get(i)).index == range.index) {
                ranges.set(i, range);
                return;
            }
        }
        ranges.add(range);
    }
}
