package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The TextHeaderAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class TextHeaderAtom extends MAtom {

    public int TxType;

    public TextHeaderAtom(MHeader header) {
        super(header);
    }

    public Object clone() {
        TextHeaderAtom textheaderatom = new TextHeaderAtom((MHeader)(getHeader()).clone());
        textheaderatom.TxType = TxType;
        return textheaderatom;
    }
}
