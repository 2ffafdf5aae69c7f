package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CommentInfo2;

/**
 * 메모와 그 메모를 옮길 좌표를 가지고있는 버퍼 클래스
 */
public final class ObjectMove {

    /**
     * Holds a comment together with the cell it should move to.
     */
    final RangeSorter owner;

    CommentInfo2 comment;
    int row;
    int col;

    public ObjectMove(RangeSorter owner, CommentInfo2 comment, int row, int col) {
        this.owner = owner;

        this.comment = comment;
        this.row = row;
        this.col = col;
    }
}
