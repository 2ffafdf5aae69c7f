/*
 * Holds eight colours for a colour scheme record and returns them by index, with white for any
 * index past the array's end. Cloning rebuilds each colour from its red, green and blue parts, and
 * equality compares the first eight colours through getColor.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Color;

public class ColorSchemeAtom extends MAtom {

    public ColorSchemeAtom() {
        // The default header is built from fixed values, and all eight colour slots stay null
        // until they are filled.
        super(new MHeader(16, 2032, 32L));
        _color = new Color[8];
    }

    public ColorSchemeAtom(MHeader MHeader) {
        super(MHeader);
        _color = new Color[8];
    }

    public ColorSchemeAtom(Color[] color) {
        this();
        _color = color;
    }

    public final Color getColor(int i) {
        // An index past the last slot yields white instead of throwing: with eight slots, index 8
        // returns white. Negative indexes are not caught.
        return _color.length - 1 < i ? Color.white : _color[i];
    }

    public Object clone() {
        ColorSchemeAtom colorschemeatom = new ColorSchemeAtom((MHeader)getHeader().clone());
        for(int i = 0; i < 8; i++) {
            // Red is packed into bits 0 to 7, green into bits 8 to 15 and blue into bits 16 to 23,
            // then unpacked again. Alpha is not carried over, so each copied colour is opaque.
            long l = ((long)_color[i].getRed() & 255L) + (((long)_color[i].getGreen() & 255L) << 8) + (((long)_color[i].getBlue() & 255L) << 16);
            colorschemeatom._color[i] = new Color((int)l & 0xff, (int)l >> 8 & 0xff, (int)l >> 16 & 0xff);
        }

        return colorschemeatom;
    }
    
    public boolean equals(Object obj) {
    	boolean equals = false;
    	
    	if( obj != null && (obj instanceof ColorSchemeAtom)) {
    		equals = true;
    		
    		ColorSchemeAtom other = (ColorSchemeAtom) obj;
    		for( int i=0; i<8; i++) {
    			if( other.getColor(i).equals(this.getColor(i)) == false) {
    				equals = false;
    				break;
    			}
    		}
    	}
    	
    	return equals;
    }

    public int hashCode() {
    	if(_color != null) {
	    	int result = 1;
	    	for(int i = 0; i < _color.length; i++)
				result = 31 * result + (_color[i] != null ? _color[i].hashCode() : 0);
	
	        return result;
    	} else {
    		return super.hashCode();
    	}
    }

    public Color _color[];
}
