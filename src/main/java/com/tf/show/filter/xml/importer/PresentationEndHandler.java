package com.tf.show.filter.xml.importer;

/**
 * Registered for modifyVerifier with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class PresentationEndHandler extends ElementHandler {

    PresentationEndHandler(PptxSlideHandler context) {
        super(context, new String[]{"presentation"});
    }
}
