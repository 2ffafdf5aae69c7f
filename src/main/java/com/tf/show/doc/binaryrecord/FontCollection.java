package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.util.RecordFactory;

import java.lang.reflect.Array;

/**
 * This class represent container of FontCollectionAtom.
 * FontCollectionAtom specifies a collection of fonts. These fonts are used to specify the fonts. 
 * 
 * 
 */
public class FontCollection extends MContainer {
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for reading
     */
    public FontCollection(MHeader mHeader) {
        super(mHeader);
    }
    
    /**
     * Returns the font name of the index.
     * 
     * @param fontId
     * @return the font name of the index.
     */
    public final String getFontName(int fontId) {
        // Theme font ids never match a stored entry and resolve to the generic Java "Dialog" font.
        if (ThemeFontType.isValid(fontId)) {
            return "Dialog";
        }
        
        // find font index.
        String fontName = findFontName(fontId, 0, childCount);
        // For ids of 0x80 and above, a second pass looks for id minus 0x80 among children from
        // index 0x80 on; for example id 0x85 looks for instance 5 there.
        if (fontName == null && fontId >= 0x80) {
        	fontName = findFontName(fontId - 0x80, 0x80, childCount);
        }
        
        // check the font index. if invalid, set the index of first font.
        if (fontName == null || fontName.equals("")) {
            // Fallback when nothing matched or the match has an empty name: the first entry with a
            // non-empty name, else "unknown", so the result is never null.
            int index = 0;
            
            for (index = 0; index < childCount; index++) {
                if (children[index] instanceof FontEntityAtom) {
                    FontEntityAtom fa = (FontEntityAtom) children[index];
                    if (fa.fontName != null && !fa.fontName.equals("")) {
                        return fa.fontName;
                    }
                }
            }
            
            fontName = "unknown";
        }
        
        return fontName;
    }
    
    /**
     * Returns the font name of the index.
     * 
     * @param fontId
     * @param start
     * @param end
     * @return the font name of the index.
     */
    private String findFontName(int fontId, int start, int end) {
        for (int i = start; i < end; i++) {
            if (children[i] instanceof FontEntityAtom) {
                FontEntityAtom fa = (FontEntityAtom) children[i];
                if (fa.getHeader().getRecInstance() == fontId) {
                    return fa.fontName;
                }
            }
        }

        return null;
    }
    
    /**
     * Adds the font.If already have, returns the index.
     * 
     * @param fontName the font name to add
     * @return the font index
     */
    public final int addFont(String fontName) {
        // Search uses the full children array, unlike the other lookups, which stop at childCount.
        int index = 0;
        for (index = 0; index < children.length; index++) {
            if (children[index] instanceof FontEntityAtom) {
                FontEntityAtom fa = (FontEntityAtom) children[index];
                // Throws if any stored entry has a null fontName.
                if (fa.fontName.equals(fontName)) {
                    // The existing entry's array position is returned here, while a new entry
                    // returns its record instance, so the two results are not on the same scale.
                    return index;
                }
            }
        }

        FontEntityAtom fa = (FontEntityAtom)RecordFactory.createRecord(4023);
        // Fixed 68-value body; the name is stored as two values per char, low byte then high byte,
        // so names over 34 chars overflow the array. For example "Arial" fills the first 10
        // values.
        fa.data = new int[68];
        fa.fontName = fontName;
        // The child count is shifted into the header word before the new child is added, so the
        // count at this moment becomes the font's index.
        fa.getHeader().setRecVer(childCount << 4);
        
        char[] ch = fa.fontName.toCharArray();
        for (int i = 0, j = 0; i < Array.getLength(ch); i++) {
            fa.data[j++] = ch[i] & 0xFF;
            fa.data[j++] = ch[i] >> 8;
        }

        fa.setRecLen(68L);
        addChild(fa);
        // The container length grows by the 68-byte body plus the 8-byte record header.
        setRecLen(getRecLen() + 68 + 8);

        return fa.getHeader().getRecInstance();
    }
    
    /**
     * Returns the index of a font name or -1 if it's not exist.
     * 
     * @param name the font name to find
     * @return the index of a font name or -1 if it's not exist
     */
    public final int findFontIndex(String name) {
        int i = 0;
        // Returns the record instance, not the array position, so results line up with getFontName
        // ids.
        for (; i < childCount; i++) {
            MRecord mc = children[i];
            if (mc instanceof FontEntityAtom) {
                FontEntityAtom fa = (FontEntityAtom) mc;
                if (fa.fontName.equals(name)) {
                    return fa.getHeader().getRecInstance();
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Returns the clone of the object.
     * 
     * @return The clone of the object.
     */
    public Object clone() {
        FontCollection FontCollection = new FontCollection((MHeader) getHeader().clone());

        // check system property for embedded data, default is false
        // using system property to bypass the embedded fonts.
        boolean ignoreEmbeddedFont = "true".equalsIgnoreCase(System.getProperty("tfo.ignore.document.embedded.font", "false"));
        
        for (int i = 0; i < childCount; i++) {
            MRecord mr = null;
            
            // Containers and atoms are each deep-cloned through their own clone method.
            if(children[i].getHeader().isContainer()) {            
                mr = (MContainer)children[i];
                mr = (MContainer)mr.clone();
            } else {
                mr = (MAtom)children[i];
                mr = (MAtom)mr.clone();

                // check that ignored embedded options
                if (ignoreEmbeddedFont && mr.getRecType() == 4024) {
                    // it aim to discard current font blob.
                    continue;
                }
            }
            
            FontCollection.addChild(mr);
        }
        
        return FontCollection;
    }  
}
