/*
 * Keeps the sound in a RoBinary field that is null until assigned; the constructor only forwards
 * the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.seltatec.io.RoBinary;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The SoundData record of a .ppt file, as ShowRecordReader reads it.
 */
public class SoundData extends MAtom {

    public RoBinary soundBinary;

    public SoundData(MHeader header) {
        super(header);
    }
}
