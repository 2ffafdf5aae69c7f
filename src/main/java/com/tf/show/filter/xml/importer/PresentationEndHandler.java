package com.tf.show.filter.xml.importer;

/**
 * Registered for presentation with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class PresentationEndHandler extends ElementHandler {

    PresentationEndHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"presentation"});
    }
}
