/*
 * Keeps a date format id and a set of footer visibility bits in _flags. hasFlag reads one bit at a
 * time, and clone copies both fields onto a new record built from a cloned header.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class HeadersFootersAtom extends MRecord implements Cloneable {
    
    public int _dateFormatId = 0;
    
    public int _flags;
    
    public HeadersFootersAtom(MHeader mHeader) {
        super(mHeader);
    }
    
    /**
     * It checks whether on/off the given footer visibility flag.
     * 
     * @param flag the footer visibility flag
     * @return on/off the given footer visibility flag
     */
    public final boolean hasFlag(int flag) {
        // Only the six single-bit values 0x01 to 0x20 are tested; for example, with _flags 0x05,
        // hasFlag(0x04) is true but hasFlag(0x05) is false, since a combined mask falls to
        // default.
        switch (flag) {
        case 0x01:
            return (_flags & 0x01) != 0;
            
        case 0x02:
            return (_flags & 0x02) != 0;
            
        case 0x04:
            return (_flags & 0x04) != 0;
            
        case 0x08:
            return (_flags & 0x08) != 0;
            
        case 0x10:
            return (_flags & 0x10) != 0;
            
        case 0x20:
            return (_flags & 0x20) != 0;
            
        default:
            return false;
        }
    }

    /**
     * @see com.tf.drawing.filter.MRecord#clone()
     */
    public Object clone() {
        HeadersFootersAtom _this = new HeadersFootersAtom((MHeader) getHeader().clone());
        
        _this._dateFormatId = this._dateFormatId;
        _this._flags = this._flags;
        
        return _this;
    }
}
