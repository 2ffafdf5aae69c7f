package com.tf.show.filter.xml.importer;

/**
 * Handles the defaultTextStyle element.
 */
final class PresentationAction extends ElementHandler {

    /**
     * Passes only the presentation root element name as its path and adds no behavior of its
     * own.
     */
    PresentationAction(PptxSlideHandler context) {
        super(context, new String[] {"presentation"});
    }
}
