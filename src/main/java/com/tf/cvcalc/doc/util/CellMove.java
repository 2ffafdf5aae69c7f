/*
 * Holds a hyperlink and the row and column it is to be moved to during a sort, recorded before any
 * move is applied.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.Hyperlink;

/**
 * 하이퍼링크와 그의 좌표값을 기반으로 가지고있는 버퍼 클래스
 */
final class CellMove {

    final RangeSorter owner;

    Hyperlink format;
    int row;
    int col;

    public CellMove(RangeSorter owner, Hyperlink format, int row, int col) {
        this.owner = owner;
        this.format = format;
        this.row = row;
        this.col = col;
    }
}
