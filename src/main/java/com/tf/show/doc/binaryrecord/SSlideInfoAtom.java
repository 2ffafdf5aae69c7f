package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.common.ShowConstants;
import com.tf.show.util.RecordFactory;

/**
 * This class is SSlideInfoAtom.
 * 
 */
public class SSlideInfoAtom extends MRecord implements ShowConstants, Cloneable{
    /** Slide transition time. */
    public int m_slideTime = 0;
    
    /** Slide transition sound. */
    public int m_soundRef;
    
    /** Slide transition member field. */
    public int _direction = 0x00000002;
    
    /** Slide transition member field. */
    public int _method = 0x00000000;
    
    /** Mouse click moving to next slide. */
    public int m_mouseClick = 1;
    
    /** Mouse click or time moving to next slide. */
    public int m_time;
    
    /** Slide transition effect speed. */
    public int m_effectSpeed = 2;
    
    /** Unknown. */
    public int m_unknown1 = 255;
    
    /** Unknown. */
    public int m_unknown2 = 255;
    
    /** Whether currunt slide is first slide */
    private boolean m_bFirstSlide = false;
    
    /** unknown data. */
    public int m_unknown3 = 255;
    
    /**
     * Constructor
     */
    public SSlideInfoAtom() {
        // The default constructor makes a fresh type-1017 header with a 16-byte body.
        super(RecordFactory.createHeader(1017));
        
        setRecLen(16);
    }
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for reading
     */
    public SSlideInfoAtom(MHeader mHeader) {
        super(mHeader);
    }

    /**
     * @see com.tf.drawing.filter.MRecord#clone()
     */
    public Object clone() {
        // m_bFirstSlide is not copied, so a clone always starts with it false.
        SSlideInfoAtom slideInfoAtom = new SSlideInfoAtom((MHeader)this.getHeader().clone());
        
        slideInfoAtom.m_slideTime = this.m_slideTime;        
        slideInfoAtom.m_soundRef = this.m_soundRef;
        slideInfoAtom._direction = this._direction;
        slideInfoAtom._method = this._method;
        slideInfoAtom.m_mouseClick = this.m_mouseClick;
        slideInfoAtom.m_time = this.m_time;
        slideInfoAtom.m_effectSpeed = this.m_effectSpeed;
        slideInfoAtom.m_unknown1 = this.m_unknown1;
        slideInfoAtom.m_unknown2 = this.m_unknown2;
        slideInfoAtom.m_unknown3 = this.m_unknown3;
        return slideInfoAtom;
    }
}
