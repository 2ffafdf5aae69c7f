package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class represent the infomation of a font.
 * 
 * 
 */
public class FontEntityAtom extends MAtom {
    
    /**
	 * Font name
	 */
    public String fontName;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for reading
     */
    public FontEntityAtom(MHeader mHeader) {
        super(mHeader);  
    }
    
    /**
     * Returns the clone of the object.
     * 
     * @return The clone of the object.
     */
    public Object clone() {
        FontEntityAtom fontEntityAtom = new FontEntityAtom((MHeader) this.getHeader().clone());
        
        // The data copy is sized by the record length, so data must hold at least that many
        // values.
        fontEntityAtom.data = new int[(int)this.getRecLen()];
        
        for (int i = 0; i < (int)this.getRecLen(); i++) {
            fontEntityAtom.data[i] = this.data[i];
        }
        
        // The name string is shared; strings are immutable.
        fontEntityAtom.fontName = this.fontName;
        
        return fontEntityAtom;
    }
    
}
