/*
 * Holds the media object id as a long plus flags and an unknown int, all zero until set; the
 * header goes straight to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExMediaAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExMediaAtom extends MAtom {

    public long exObjId;
    public int flags;
    public int unknown;

    public ExMediaAtom(MHeader header) {
        super(header);
    }
}
