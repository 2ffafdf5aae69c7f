package com.tf.show.filter.xml.importer;

/**
 * Registered for htmlPubPr with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class PresentationPropertiesHandler extends ElementHandler {

    PresentationPropertiesHandler(PptxSlideHandler context) {
        super(context, new String[]{"presentationPr"});
    }
}
