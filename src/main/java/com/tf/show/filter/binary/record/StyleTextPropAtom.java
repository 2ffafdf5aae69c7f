package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The StyleTextPropAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class StyleTextPropAtom extends MAtom {


    public StyleTextPropAtom(MHeader header) {
        super(header);
    }

    public Object clone() {
        StyleTextPropAtom styletextpropatom = new StyleTextPropAtom((MHeader)(getHeader()).clone());
        styletextpropatom.data = ((MAtom)super.clone()).data;
        return styletextpropatom;
    }
}
