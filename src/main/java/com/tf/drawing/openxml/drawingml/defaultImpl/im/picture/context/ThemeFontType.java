/*
 * Defines six fixed theme font slots, major and minor for each of three script groups, each
 * pairing an integer code (1000 to 1005) with a typeface token. The two lookups return the
 * matching constant or null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

public final class ThemeFontType {
    public static final ThemeFontType MAJOR_LATIN = new ThemeFontType(1000, "+mj-lt");
    public static final ThemeFontType MAJOR_EA = new ThemeFontType(1001, "+mj-ea");
    public static final ThemeFontType MAJOR_CS = new ThemeFontType(1002, "+mj-cs");
    public static final ThemeFontType MINOR_LATIN = new ThemeFontType(1003, "+mn-lt");
    public static final ThemeFontType MINOR_EA = new ThemeFontType(1004, "+mn-ea");
    public static final ThemeFontType MINOR_CS = new ThemeFontType(1005, "+mn-cs");
    
    public int value;
    private String typeface;
    
    private ThemeFontType(int value, String typeface) {
        this.value = value;
        this.typeface = typeface;
    }
    
    /**
     * Compares the code against each constant in turn; any code outside 1000 to 1005 returns null.
     */
    public static ThemeFontType fromValue(int value) {
        if (MAJOR_LATIN.value == value) {
            return MAJOR_LATIN;
        } else if (MAJOR_EA.value == value) {
            return MAJOR_EA;
        } else if (MAJOR_CS.value == value) {
            return MAJOR_CS;
        } else if (MINOR_LATIN.value == value) {
            return MINOR_LATIN;
        } else if (MINOR_EA.value == value) {
            return MINOR_EA;
        } else if (MINOR_CS.value == value) {
            return MINOR_CS;
        }
        
        return null;
    }
    
    /**
     * equals is called on the constant's token, so a null typeface returns null instead of
     * throwing. Matching is exact and case-sensitive.
     */
    public static ThemeFontType fromTypeface(String typeface) {
        if (MAJOR_LATIN.typeface.equals(typeface)) {
            return MAJOR_LATIN;
        } else if (MAJOR_EA.typeface.equals(typeface)) {
            return MAJOR_EA;
        } else if (MAJOR_CS.typeface.equals(typeface)) {
            return MAJOR_CS;
        } else if (MINOR_LATIN.typeface.equals(typeface)) {
            return MINOR_LATIN;
        } else if (MINOR_EA.typeface.equals(typeface)) {
            return MINOR_EA;
        } else if (MINOR_CS.typeface.equals(typeface)) {
            return MINOR_CS;
        }
        
        return null;
    }
    
    /**
     * True only for the codes 1000 to 1005.
     */
    public static boolean isValid(int value) {
        return fromValue(value) != null;
    }
}
