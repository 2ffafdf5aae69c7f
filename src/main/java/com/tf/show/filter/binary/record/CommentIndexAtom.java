/*
 * Holds two public ints, colorIndex and commentIndexSeed, which start at zero and are set by
 * whoever reads the record.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The CommentIndexAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class CommentIndexAtom extends MAtom {

    public int colorIndex;
    public int commentIndexSeed;

    public CommentIndexAtom(MHeader header) {
        super(header);
    }
}
