/*
 * Remaps color scheme keys: a lookup returns the mapped key or, when none is registered, the key
 * itself.
 */
package com.tf.drawing;

import java.io.Serializable;
import java.util.Hashtable;

public class ColorMap implements Serializable, Cloneable {

	private static final long serialVersionUID = 4944492246766380582L;

    /**
     * Created lazily by putMapping; null means no mapping has been added.
     */
    private Hashtable clrMap = null;

    public ColorMap() {
    }

    public Object clone() {
        return copy();
    }

    public final ColorSchemeKey getMappedKey(ColorSchemeKey clrKey) {
        if (clrMap == null) {
            return clrKey;
        }
        ColorSchemeKey mappedKey = (ColorSchemeKey)clrMap.get(clrKey);

        // Example: after putMapping(bg1, lt1), getMappedKey(bg1) gives lt1 while tx1 comes back
        // unchanged.
        return (mappedKey != null) ? mappedKey : clrKey;
    }

    public final void putMapping(ColorSchemeKey from, ColorSchemeKey to) {
        if (clrMap == null) {
			clrMap = new Hashtable();
        }
		clrMap.put(from, to);
    }

	@SuppressWarnings("unchecked")
	public final ColorMap copy() {
		ColorMap ret = new ColorMap();

		if (clrMap != null) {
            // Hashtable.clone is shallow, but keys and values are enum constants, so the copy's
            // mappings change independently.
            ret.clrMap = (Hashtable)clrMap.clone();
        }
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		
		if(obj instanceof ColorMap) {
			ColorMap target = (ColorMap)obj;
			// A never-used map (null) equals only another null map, not one holding an empty
			// table.
			equal = (clrMap == null) ? target.clrMap == null : clrMap.equals(target.clrMap); 
		}
		
		return equal;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return 31 + ((clrMap == null) ? 0 : clrMap.hashCode());
	}

}
