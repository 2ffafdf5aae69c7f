package com.tf.show.filter.xml.importer;

/**
 * xmlNode - presentation
 * 
 *
 */
final class PresentationHandler extends ElementHandler {

    /**
     * This only registers the root element name; its children do the actual parsing.
     */
    PresentationHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"presentation"}
        );
    }
}
