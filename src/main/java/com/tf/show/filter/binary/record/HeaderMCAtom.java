/*
 * Header form of the header/footer placeholder atom, reporting record type 0xff9. Its clone
 * carries only a copied header and the position.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class HeaderMCAtom extends HeaderFooterMCAtom {

	public HeaderMCAtom(MHeader MHeader) {
		super(MHeader);
	}

	public HeaderMCAtom() {
		super(null);
	}

	@Override
	public final int getRecordType() {
		return 0xff9;
	}

	public Object clone() {
        HeaderMCAtom headremcatom = new HeaderMCAtom((MHeader)(getHeader()).clone());
        headremcatom.position = position;
        return headremcatom;
    }

}
