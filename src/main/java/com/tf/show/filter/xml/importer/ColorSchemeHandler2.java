/*
 * Records, for each styleLbl element, the val of every schemeClr found inside its txFillClrLst
 * into the context's textsByPointId map, keyed by the label's name attribute, so a later schemeClr
 * under the same label replaces an earlier one. Tag names are matched case-insensitively, and
 * endElement clears the state when the list or label closes.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Collects the text fill scheme color of each style label.
 */
final class ColorSchemeHandler2 extends ElementHandler {
    
    boolean inFillColorList = false;
    
    String styleLabelName = null;
    
    ColorSchemeHandler2(PptxSlideHandler context) {
        super(context, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attributes) {
        
        if (name.equalsIgnoreCase("styleLbl")) {
            styleLabelName = attributes.getValue("name");
        } else if (name.equalsIgnoreCase("txFillClrLst") && styleLabelName != null) {
            inFillColorList = true;
        } else if (name.equalsIgnoreCase("schemeClr") && inFillColorList == true && styleLabelName != null) {
            String val = attributes.getValue("val");
            if (val != null) {
                context.textsByPointId.put(styleLabelName, val);
            }
        }
        
    }
    
    @Override
    public final void endElement(String name) {
        if (name.equalsIgnoreCase("styleLbl")) {
            inFillColorList = false;
            styleLabelName = null;
        } else if (name.equalsIgnoreCase("txFillClrLst")) {
            inFillColorList = false;
        }
    }
}
