/*
 * Pairs a sound id with a sound length, both ints that stay zero until assigned; the constructor
 * only forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExWavAudioEmbeddedAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExWavAudioEmbeddedAtom extends MAtom {

    public int soundId;
    public int soundLength;

    public ExWavAudioEmbeddedAtom(MHeader header) {
        super(header);
    }
}
