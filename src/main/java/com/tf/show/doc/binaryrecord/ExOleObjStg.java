package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.RoBinary;

/**
 * This class holds the binary stream of an embedded object.
 * 
 */
public class ExOleObjStg extends MAtom {
    /** record id */
    public int id;
    
    /** binary */
    public RoBinary dataBinary;
    
    /** objstg data ref */
    public int objStgDataRef;

    /** Object ID */
    public int objID;

    /**
     * Parsing a ExOleObjStg.
     * 
     * @param mHeader - the MHeader.
     */
	public ExOleObjStg(MHeader mHeader) {
		// All fields start at zero or null until a reader fills them in.
		super(mHeader);
	}

}
