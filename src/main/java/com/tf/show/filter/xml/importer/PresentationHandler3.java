package com.tf.show.filter.xml.importer;

/**
 * Handles the slide id list (sldIdLst), but doesn't perform any action.
 */
final class PresentationHandler3 extends ElementHandler {
    
    PresentationHandler3(PptxSlideHandler parent) {
        // Only registers the presentation element name.
        super(parent, new String[] { "presentation" });
    }
}
