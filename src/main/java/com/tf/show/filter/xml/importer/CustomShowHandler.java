package com.tf.show.filter.xml.importer;

/**
 * Opens the custShow element.
 */
final class CustomShowHandler extends ElementHandler {
    
    CustomShowHandler(final PptxSlideHandler slideHandler) {
        // Only registers the custShow element name.
        super(slideHandler, new String[] { "custShow" });
    }
}
