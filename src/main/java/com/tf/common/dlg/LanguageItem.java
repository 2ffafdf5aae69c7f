/*
 * Wraps an LCID for language lists; items compare equal by value and sort by a localized display
 * name read from DialogResources.
 */
package com.tf.common.dlg;

/**
 * Language entry identified by an LCID
 * 
 */
public final class LanguageItem implements Comparable {
    
    /**
     * Tried in order when the name lookup throws; the first mask whose bits are all set in value
     * supplies the name.
     */
    private static final int[] fallbackMasks = {
        9,
        10,
        2070,
        12,
        7
    };
    
    public int value;
    
    public LanguageItem(int value) {
        // 2066 is folded into 1042, matching DateFormatter.normalizeLcid.
        if(value == 2066)
            value = 1042;
        this.value = value;
    }
    
    public final boolean equals(Object e) {
        if (e instanceof LanguageItem) {
            LanguageItem li = (LanguageItem) e;
            if(hashCode() == li.hashCode())
                return true;
        }
        return false;
    }
    
    public final int hashCode() {
        return value;
    }
    
    public final String toString() {
        String ret = "";
        
        try {
            // The key uses lowercase hex, so 1042 becomes IDMS_LANG_412; a second array entry is
            // appended in parentheses.
            String[] res = DialogResources.getStringArray("IDMS_LANG_" + Integer.toHexString(value));
            
            if(res != null) {
                ret = res[0];
                if (res.length > 1) {
                    ret += " (" + res[1] + ")";
                }
            }
        } catch (Exception e) {
            
            for(int i=0; i<fallbackMasks.length; i++) {
                // For example, 3081 (0xC09) has all bits of 9 set, so the first mask matches.
                if ((value & fallbackMasks[i]) == fallbackMasks[i]) {
                    ret = DialogResources.getString("IDMS_LANG_" + Integer.toHexString(fallbackMasks[i]));
                    break;
                }
            }
        }
        
        return ret;
    }
    
    public final int compareTo(Object item) {
        if(item instanceof LanguageItem) {
            LanguageItem li = (LanguageItem) item;
            return toString().compareToIgnoreCase(li.toString());
        }        
        // A non-LanguageItem argument always makes this item sort after it.
        return 1;
    }
    
}
