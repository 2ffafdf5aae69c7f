package com.tf.show.filter.xml.importer;

/**
 * Registered for kinsoku with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class PresentationHandler2 extends ElementHandler {

    PresentationHandler2(PptxSlideHandler context) {
        super(context, new String[]{"presentation"});
    }
}
