package com.tf.show.filter.xml.importer;

/**
 * Opens the sldLst element of a custShow.
 */
final class CustomShowHandler extends ElementHandler {
    
    CustomShowHandler(final PptxSlideHandler context) {
        // Only registers the custShow element name.
        super(context, new String[] { "custShow" });
    }
}
