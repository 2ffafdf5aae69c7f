package com.tf.show.filter.xml.importer;

/**
 * Registered for presentationPr with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class PresentationPropertiesHandler extends ElementHandler {

    PresentationPropertiesHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"presentationPr"});
    }
}
