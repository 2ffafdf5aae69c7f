package com.tf.thinkdroid.show.table;

import com.tf.show.doc.table.CellInfo;

import java.util.ArrayList;

/**
 * This is the class holding a list of CellInfo
 *
 */
public final class CellInfoHolder {
    
    /**
     * Each element is a CellInfo.
     */
    private ArrayList cells;

    /**
     * This method returns the first cell of the list, or null if the list is empty
     *
     * @return CellInfo
     */
    public final CellInfo getFirstCell() {
        // An empty list yields null rather than an exception.
        if(cells.size() != 0) {
            return (CellInfo)cells.get(0);
        }
        return null;
    }
}
