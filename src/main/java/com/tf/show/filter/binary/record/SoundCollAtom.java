/*
 * One int refID, zero until assigned; the constructor only forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The SoundCollAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class SoundCollAtom extends MAtom {

    public int refID;

    public SoundCollAtom(MHeader header) {
        super(header);
    }
}
