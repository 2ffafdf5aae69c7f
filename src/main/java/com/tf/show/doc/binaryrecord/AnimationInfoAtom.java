/*
 * Holds the fields of one animation-info record on top of the base atom's header. The constructor
 * stamps record version 1 onto the header it is given. clone builds a new atom from a cloned
 * header and copies every field across. equals compares the base part and all thirteen fields, and
 * hashCode returns one value per class, so equal atoms always hash alike.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class represents the PPT's Animation information.
 */
public class AnimationInfoAtom extends MAtom {
    public long  m_dimColor  = 0x07000000;
    public long  m_flags;
    public long  m_soundRef;
    public int m_delaytime;
    public int m_orderID;
    public int m_slideCount = 1;
    public int m_buildType = 1;
    public int m_flyMethod;
    public int m_flyDirection;
    public int  m_afterEffect;
    public int m_subEffect;
    public int m_oleVerb;  
    public int  unknown = 0x300D;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for writing
     */
    public AnimationInfoAtom(MHeader mHeader) {
        super(mHeader);
        // This changes the caller's header object itself, so any header passed in, including one
        // read from a file, leaves with version 1.
        mHeader.setRecVer(0x01);
    }
    
    /**
     * @see com.tf.drawing.filter.MAtom#clone()
     */
    public Object clone() {
        // The header is cloned so the copy and the original never share one header object; the
        // constructor then sets version 1 on the clone as well.
        AnimationInfoAtom info =  new AnimationInfoAtom((MHeader)getHeader().clone());
        
        info.m_dimColor = m_dimColor;
        info.m_flags = m_flags;
        info.m_soundRef = m_soundRef;
        info.m_delaytime = m_delaytime;
        info.m_orderID = m_orderID;
        info.m_slideCount = m_slideCount;
        info.m_buildType = m_buildType;
        info.m_flyMethod = m_flyMethod;
        info.m_flyDirection = m_flyDirection;
        info.m_afterEffect = m_afterEffect;
        info.m_subEffect = m_subEffect;
        info.m_oleVerb = m_oleVerb;
        info.unknown = unknown;
        
        return info;
    }
    
    /**
     * @see com.tf.drawing.filter.MAtom#equals(Object)
     */
    public boolean equals(Object object) {  
        // check it is not same object
        if (this == object) return true;
        
        // instanceof is false for null, so a null argument falls through and returns false; the
        // base-class comparison must also hold before any field is checked.
        if (object instanceof AnimationInfoAtom && super.equals(object)) {
            AnimationInfoAtom obj = (AnimationInfoAtom)object;
            
            if (m_afterEffect == obj.m_afterEffect &&
                    m_buildType == obj.m_buildType &&
                    m_delaytime == obj.m_delaytime &&
                    m_dimColor == obj.m_dimColor &&
                    m_flags == obj.m_flags &&
                    m_flyDirection == obj.m_flyDirection &&
                    m_flyMethod == obj.m_flyMethod &&
                    m_oleVerb == obj.m_oleVerb &&
                    m_orderID == obj.m_orderID &&
                    m_slideCount == obj.m_slideCount &&
                    m_soundRef == obj.m_soundRef &&
                    m_subEffect == obj.m_subEffect &&
                    unknown == obj.unknown) {
                return true;
            }
        }

        return false;
    }

    /**
     * @see com.tf.drawing.filter.MAtom#hashCode()
     */
    public int hashCode() {
        // Every instance returns the same number, which keeps the equals contract but puts all
        // atoms of this class in one hash bucket.
        return AnimationInfoAtom.class.hashCode();
    }
}
