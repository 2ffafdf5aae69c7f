package com.tf.show.filter.xml.importer;

/**
 * Opens the smartTags element, but doesn't perform any action.
 */
final class PresentationEmptyHandler extends ElementHandler {
    
    PresentationEmptyHandler(final PptxSlideHandler context) {
        // Only registers the presentation element name.
        super(context, new String[] { "presentation" });
    }
}
