/*
 * Holds one MSOColor per ColorSchemeKey, with every key starting at MSOColor.white, and returns
 * colors either as MSOColor or resolved to AWT Color. Index lookups go through
 * ColorSchemeKey.fromIndex, which falls back to lt1 for an out-of-range index. equals and hashCode
 * compare resolved AWT colors, not the stored MSOColor objects.
 */
package com.tf.drawing;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;

public class ColorScheme implements Serializable, Cloneable {
    
    private static final long serialVersionUID = -7712694541520318517L;
    
    /**
     * Filled with every key at construction, so a lookup by any key finds an entry unless null was
     * stored.
     */
    private final HashMap colorScheme;


    public Object clone() {
        return copy();
    } // end clone():Object
    
    public ColorScheme() {
        colorScheme = createDefaultScheme();
    }

    public final void setColor(final ColorSchemeKey key, final MSOColor color) {
        colorScheme.remove(key);
        colorScheme.put(key, color);
    }

    public final void setAwtColor(final ColorSchemeKey key, final Color color) {
    	setColor(key, new MSOColor(color));
    }

    public final MSOColor getColor(final ColorSchemeKey key) {
        return (MSOColor)colorScheme.get(key);
    }

    public final MSOColor getColorByIndex(final int index) {
        return (MSOColor)colorScheme.get(ColorSchemeKey.fromIndex(index));
    }

    public final Color getAwtColor(final ColorSchemeKey key) {
    	return getColor(key).resolveColor(null);
	}

    /**
     * Example: index 99 is out of range, so fromIndex yields lt1 and lt1's color is resolved.
     */
    public final Color getAwtColorByIndex(final int index) {
    	return ((MSOColor)colorScheme.get(ColorSchemeKey.fromIndex(index))).resolveColor(null);
	}
    
    private static HashMap createDefaultScheme() {
    	final HashMap defaultScheme = new HashMap();
    	final ColorSchemeKey[] keys = ColorSchemeKey.values();
    	for(int i = 0; i < keys.length; i++) {
    		defaultScheme.put(keys[i], MSOColor.white);
    	}
    	
    	return defaultScheme;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
	public boolean equals(Object obj) {
		boolean equal = false;
		
		if(obj instanceof ColorScheme) {
			ColorScheme target = (ColorScheme)obj;
			// need to check values rather than the container.
			ColorSchemeKey[] keys = ColorSchemeKey.values();
			for(int i = 0; i < keys.length; i++) {
				final Color value = getAwtColor(keys[i]);
				// Two schemes are equal when their resolved AWT colors match key by key. hashCode
				// hashes the same resolved AWT colors.
				if(!value.equals(target.getAwtColor(keys[i]))) {
					return false;
				}
			}
			
			equal = true;
		}
		
		return equal;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int result = 31;
		ColorSchemeKey[] keys = ColorSchemeKey.values();
		for(int i = 0; i < keys.length; i++) {
			final MSOColor color = getColor(keys[i]);
			// Null entries hash as 0; otherwise the resolved AWT color is hashed, matching what
			// equals compares.
			result = 31 * result + ((color == null) ? 0 : color.resolveColor(null).hashCode());
		}
		return result;
	}

	/**
	 * The new scheme starts all white, and then each key is overwritten with this scheme's
	 * MSOColor reference. The two schemes share color objects but not the map.
	 */
	public final ColorScheme copy() {
        final ColorScheme cs = new ColorScheme();
        
        ColorSchemeKey[] keys = ColorSchemeKey.values();
        for(int i = 0; i < keys.length; i++) {
        	cs.setColor(keys[i], (MSOColor)colorScheme.get(keys[i]));
        }
        
        return cs;
    }
    
} // end class ColorScheme
