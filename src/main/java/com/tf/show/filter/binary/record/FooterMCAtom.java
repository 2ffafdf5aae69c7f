/*
 * Footer form of the header/footer placeholder atom, reporting record type 0xffa. Its clone
 * carries only a copied header and the position.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class FooterMCAtom extends HeaderFooterMCAtom {

	public FooterMCAtom(MHeader MHeader) {
		super(MHeader);
	}

	public FooterMCAtom() {
		super();
	}
	
	@Override
	public final int getRecordType() {
		return 0xffa;
	}

	public Object clone() {
        FooterMCAtom footermcatom = new FooterMCAtom((MHeader)(getHeader()).clone());
        footermcatom.position = position;
        return footermcatom;
    }
}
