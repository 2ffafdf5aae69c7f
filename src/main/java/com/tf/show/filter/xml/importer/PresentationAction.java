package com.tf.show.filter.xml.importer;

/**
 * Handles the presentation root element.
 */
final class PresentationAction extends ElementHandler {

    /**
     * Registers this handler only for the presentation root element and adds no behavior of its
     * own.
     */
    PresentationAction(PptxSlideHandler context) {
        super(context, new String[] {"presentation"});
    }
}
