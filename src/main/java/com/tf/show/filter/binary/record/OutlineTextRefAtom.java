/*
 * Atom holding a single index. Its clone copies the header and that index.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class OutlineTextRefAtom extends MAtom {

	public OutlineTextRefAtom(MHeader MHeader) {
		super(MHeader);
	}

	public OutlineTextRefAtom() {
		super(null);
	}

	public int index;

    public Object clone() {
        OutlineTextRefAtom outlinetextrefatom = new OutlineTextRefAtom((MHeader)(getHeader()).clone());
        outlinetextrefatom.index = index;
        return outlinetextrefatom;
    }
}
