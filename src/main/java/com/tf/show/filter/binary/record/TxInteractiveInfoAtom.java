package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The TxInteractiveInfoAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class TxInteractiveInfoAtom extends MAtom {

    public int begin;
    public int end;

    public TxInteractiveInfoAtom(MHeader header) {
        super(header);
    }

    public Object clone() {
        TxInteractiveInfoAtom txinteractiveinfoatom = new TxInteractiveInfoAtom((MHeader)(getHeader()).clone());
        txinteractiveinfoatom.begin = begin;
        txinteractiveinfoatom.end = end;
        return txinteractiveinfoatom;
    }
}
