/*
 * Adds no fields to MAtom; the no-argument constructor builds a new default MHeader so the block
 * can be created without a header in hand.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The PersistPtrIncrementalBlock record of a .ppt file, as ShowRecordReader reads it.
 */
public class PersistPtrIncrementalBlock extends MAtom {


    public PersistPtrIncrementalBlock() {
        this(new MHeader());
    }

    public PersistPtrIncrementalBlock(MHeader header) {
        super(header);
    }
}
