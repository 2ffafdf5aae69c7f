package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The SlidePersistAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class SlidePersistAtom extends MAtom {

    public long psrReference;
    public long flags;
    public int numberTexts;
    public int slideId;
    public long reserved;

    public SlidePersistAtom(MHeader header) {
        super(header);
    }

    public Object clone() {
        SlidePersistAtom slidepersistatom = new SlidePersistAtom((MHeader)(getHeader()).clone());
        slidepersistatom.psrReference = psrReference;
        slidepersistatom.flags = flags;
        slidepersistatom.numberTexts = numberTexts;
        slidepersistatom.slideId = slideId;
        slidepersistatom.reserved = reserved;
        return slidepersistatom;
    }
}
