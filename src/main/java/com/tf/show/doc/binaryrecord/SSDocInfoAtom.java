/*
 * Holds slide-show settings such as pen color, restart time, slide range, a named show and flag
 * bits. The constructor fixes the record length at 80, clone copies every field onto a new atom
 * with a cloned header, and isFlagSet tests masks against flags. equals checks the base part and
 * each field, while hashCode returns one value per class so equal atoms always hash alike.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class represent the SSDocInfo Atom.
 */

public class SSDocInfoAtom extends MAtom {
    public long penColor = (true ? 0xFF : 0x080000FE);

    public int restartTime = 0x7FFFFFFF;

    public int startSlide;

    public int endSlide;

    public String namedShow;

    public int flags = 1;

    public int unknown = 0x13;
    
    public boolean isExport = false;

    /**
     * Constructor
     * 
     * @param mHeader
     *            MHeader for writing
     */
    public SSDocInfoAtom(MHeader mHeader) {
        super(mHeader);

        // This overwrites whatever length the given header carried, including a header used for
        // reading.
        setRecLen(80);
    }

    public Object clone() {
        SSDocInfoAtom ssDocInfoAtom = new SSDocInfoAtom((MHeader) getHeader()
                .clone());

        ssDocInfoAtom.penColor = penColor;
        ssDocInfoAtom.restartTime = restartTime;
        ssDocInfoAtom.startSlide = startSlide;
        ssDocInfoAtom.endSlide = endSlide;
        // Strings are immutable, so sharing the reference between copy and original is enough.
        ssDocInfoAtom.namedShow = namedShow;
        ssDocInfoAtom.flags = flags;
        ssDocInfoAtom.unknown = unknown;
        ssDocInfoAtom.isExport = isExport;

        return ssDocInfoAtom;
    }

    public boolean isFlagSet(int flag) {
        // Every bit of the mask must be set: with flags 1, isFlagSet(1) is true and isFlagSet(3)
        // is false, while a mask of 0 always gives true.
        return ((this.flags & flag) == flag);
    }
    
    public boolean equals(Object object) {  
        // check it is not same object
        if (this == object) return true;
        boolean rtn = false;

        // instanceof is false for null, so a null argument returns false without touching any
        // field.
        if (object instanceof SSDocInfoAtom && super.equals(object)) {
            SSDocInfoAtom obj = (SSDocInfoAtom)object;
            if (penColor == obj.penColor && 
                restartTime == obj.restartTime &&
                startSlide == obj.startSlide && 
                endSlide == obj.endSlide &&
                flags == obj.flags &&
                unknown == obj.unknown && 
                isExport == obj.isExport && 
                namedShow != null &&
                namedShow.equals(obj.namedShow)) {
                rtn = true;
            }
        }

        return rtn;
    }

    public int hashCode() {
        return SSDocInfoAtom.class.hashCode();
    }

}
