package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Extended record that contains info for an OutlineBulletRefObject.
 * 
 */
public class ExBulletInfoAtom extends MAtom {
	
	/**
	 * Constructor
	 * 
	 * @param mHeader MHeader for reading
	 */
	public ExBulletInfoAtom(MHeader mHeader) {
		// Adds no fields; all content stays in the inherited atom state.
		super(mHeader);
	}

}
