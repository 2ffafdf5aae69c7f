package com.tf.cvcalc.doc.util;

/**
 * 정렬 조건을 나타낸다.
 */
public final class SortKey {
    
    /** The ascending. */
    boolean ascending;

    /**
     * Sort index.
     */
    public int sortIndex;

    /**
     * 생성자.
     */
    public SortKey(int index, boolean ascending) {
        // sortIndex is the column when sorting rows, or the row when sorting columns.
        this.ascending = ascending;
        this.sortIndex = index;
    }
}
