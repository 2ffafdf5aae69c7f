/*
 * Maps presentation file names to a ShowFormat through each constant's lowercase extension string.
 * Several extensions share one format: for example, pptx, potx, ppsx and show all give
 * ShowFormat.PPTX. fromFileName uses extractExtension, lowercases the result, then scans values()
 * in declaration order and stops at the first equal extension. Otherwise it returns UNKNOWN.
 */
package com.tf.show.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * ShowFileExtension
 * 
 *
 */
public enum ShowFileExtension {
    PPTX("pptx", ShowFormat.PPTX),
    POTX("potx", ShowFormat.PPTX),
    PPSX("ppsx", ShowFormat.PPTX),
    PPT("ppt", ShowFormat.PPT),
    PPS("pps", ShowFormat.PPT),
    POT("pot", ShowFormat.PPT),
    SBF("sbf", ShowFormat.PPT),
    PDF("pdf", ShowFormat.PDF),
    SVG("svg", ShowFormat.SVG),
    HTM("htm", ShowFormat.OTHER),
    HTML("html", ShowFormat.OTHER),
    ODP("odp", ShowFormat.ODP),
    SHOW("show", ShowFormat.PPTX),
    /**
     * A null extension never equals a lowercased string, so UNKNOWN is only the default result and
     * is never matched by the scan.
     */
    UNKNOWN(null, ShowFormat.UNKNOWN);
    
    public final ShowFormat format;
    
    private final String extension;
    
    private final static Map extensionMap = new HashMap(ShowFileExtension.values().length);
    
    static {
        extensionMap.put(PPTX.extension, PPTX);

    }
    
    ShowFileExtension(String ext, ShowFormat format) {
        this.extension = ext;
        this.format = format;
    }
    
    public final static ShowFileExtension fromFileName(String fileName) {
        ShowFileExtension retval = UNKNOWN;
        
        // For "Deck.Final.PPTX", extractExtension returns "PPTX", which lowercases to "pptx" and
        // matches PPTX; a null name returns null and falls through to UNKNOWN.
        String extStr = extractExtension(fileName);
        
        if(extStr != null) {
            extStr = extStr.toLowerCase();
       
            if(extStr != null) {
                for (ShowFileExtension ext : ShowFileExtension.values()) {
                    if(extStr.equals(ext.extension)) {
                        retval = ext;
                        break;
                    }
                }
            }
        }
        
        return retval;
    }
    
    public static final String extractExtension(String fileName) {
        String extension = null;
        
        if (fileName != null) {
            // The last dot is used, so only the final suffix counts. A name with no dot, or ending
            // in a dot, gives "", which matches no constant.
            int idx = fileName.lastIndexOf(".");
            
            if (idx >= 0) {
                extension = fileName.substring(idx + 1);
            } else {
                extension = "";
            }
        }
        
        return extension;
    }
}
