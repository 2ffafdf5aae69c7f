/*
 * Date form of the header/footer placeholder atom, reporting record type 0xff8. Its clone carries
 * only a copied header and the position.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class GenericDateMCAtom extends HeaderFooterMCAtom {

	public GenericDateMCAtom(MHeader MHeader) {
		super(MHeader);
	}

	public GenericDateMCAtom() {
		// The no-argument form hands a null header to the superclass.
		super(null);
	}

	@Override
	public final int getRecordType() {
		return 0xff8;
	}

	public Object clone() {
        GenericDateMCAtom genericdatemcatom = new GenericDateMCAtom((MHeader)(getHeader()).clone());
        genericdatemcatom.position = position;
        return genericdatemcatom;
    }
}
