/*
 * Records each element's rot attribute as an int rotation, but only while the shared context says
 * smart art is being read. Outside smart art the element is ignored.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Records the rot attribute while smart art is being read.
 */
final class RotationHandler extends ElementHandler {
    
    RotationHandler(PptxSlideHandler parent) {
        super(parent, new String[0]);
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        if (context.inSmartArt) {
        	String val = attributes.getValue("rot");
            if (val != null) {
        	    // Parsed as a double and truncated toward zero by intValue, so "90.9" records 90.
        	    // A non-numeric value throws NumberFormatException.
        	    Double rotation = Double.valueOf(val);
                context.recordRotation(rotation.intValue());
            } else {
                // The cast selects the Integer overload, recording an explicit null when rot is
                // missing.
                context.recordRotation((Integer)null);            	
            }
        }
    }  
}
