package com.tf.show.filter.xml.importer;

/**
 * Opens the presentation element, but doesn't perform any action.
 */
final class PresentationEmptyHandler extends ElementHandler {
    
    PresentationEmptyHandler(final PptxSlideHandler slideHandler) {
        // Only registers the presentation element name.
        super(slideHandler, new String[] { "presentation" });
    }
}
