package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * This handles the shade of a table style fill color
 */
final class FillAlphaHandler2 extends TableStyleElementHandler {

    public FillAlphaHandler2(final String localName, final TableStyleElementHandler parentHandler
            , final TableStyleReader styleReader) {
        
        super(localName, parentHandler, styleReader);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStart(final Attributes attrs) {
        final String attrValue = attrs.getValue("val");

        // A missing val attribute makes Float.valueOf throw. The value is a fraction scaled by
        // 100000, so 50000 becomes 0.5.
        Float value = (Float.valueOf(attrValue)).floatValue();
        value = value / 100000;
        
        // The shade element is reached either through fill/solidFill/color or through fill/color,
        // so both ancestor paths lead to the same background setter.
        final TableStyleElementHandler grandParentHandler = this.parentHandler.parentHandler;
        final String grandParentName = grandParentHandler.localName;
        
        if (grandParentName.equals("solidFill")) {
            final TableStyleElementHandler greatGrandParentHandler = grandParentHandler.parentHandler; 
            
            final String greatGrandParentName = greatGrandParentHandler.localName;
            
            if (greatGrandParentName.equals("fill")) {
                reader.getTableStyleContext().setBackgroundColor(value);
            } else {
                logElement();
            }
        } else if (grandParentName.equals("fill")) {
            reader.getTableStyleContext().setBackgroundColor(value);
        } else {
            logElement();
        }
    }
}
