package com.tf.thinkdroid.calc.view;

import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.ArrayList;

/**
 * Stores info that cannot be stored into a {@link CellCache}.
 *
 */
public final class CellInfo2 {

    // Row and column of the cell being described
    public int row;
    public int col;

    // End of range
    public int endRow;
    public int endCol;

    /** Border diagonal */
    public byte styleA;
    /** Fill pattern */
    public byte styleB;

    // Flags
    public boolean flagA;
    public boolean flagB;

    /** Recycled instances */
    private static ArrayList pool = new ArrayList();


    /**
     * Obtains a new CellInfo2 to use, taken from the pool if one is available.
     */
    public static CellInfo2 obtain(int startRow, int startCol, int endRow, int endCol, CellFormat cf) {
        CellInfo2 ci2;
        if (!pool.isEmpty()) {
            // Takes from the end of the list, so the list does not shift its elements.
            ci2 = (CellInfo2) pool.remove(pool.size() - 1);
        } else {
            ci2 = new CellInfo2();
        }

        ci2.row = startRow;
        ci2.col = startCol;
        ci2.endRow = endRow;
        ci2.endCol = endCol;

        // Handle shrink flags and whatnot
        if (cf.shrink != 0) {
            ci2.styleA = cf.borderDiagonal;
            ci2.styleB = cf.fillPattern;
            // Same bit split as CellCache.mergeCell: bit 2 sets flagA and bit 1 sets flagB.
            ci2.flagA = (cf.shrink & 2) == 2;
            ci2.flagB = (cf.shrink & 1) == 1;
        } else {
            ci2.styleA = 0;
        }

        return ci2;
    }

    /**
     * Recycles a CellInfo2.
     *
     * @param ci Cell info to recycle
     */
    public static void recycle(CellInfo2 ci) {
        // The pool is capped at 100; extra instances are simply dropped. The pool is a static,
        // unsynchronized list.
        if (pool.size() < 100) {
            pool.add(ci);
        }
    }
}
