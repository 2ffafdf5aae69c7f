/*
 * Slide-number form of the header/footer placeholder atom, reporting record type 4056. Its clone
 * carries only a copied header and the position.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class SlideNumberMCAtom extends HeaderFooterMCAtom {
	
	public SlideNumberMCAtom(MHeader MHeader) {
		super(MHeader);
	}

	public SlideNumberMCAtom() {
		super();
	}

    @Override
    public final int getRecordType() {
        return 4056;
    }

    public Object clone() {
        SlideNumberMCAtom slidenumbermcatom = new SlideNumberMCAtom((MHeader)(getHeader()).clone());
        slidenumbermcatom.position = position;
        return slidenumbermcatom;
    }

}
