package com.tf.show.filter.xml.importer;

/**
 * Opens the presentation element, but doesn't perform any action.
 */
final class PresentationHandler3 extends ElementHandler {
    
    PresentationHandler3(PptxSlideHandler parent) {
        // Only registers the presentation element name.
        super(parent, new String[] { "presentation" });
    }
}
