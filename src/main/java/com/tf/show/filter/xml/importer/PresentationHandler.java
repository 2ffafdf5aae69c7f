package com.tf.show.filter.xml.importer;

/**
 * xmlNode - embeddedFontLst
 * 
 *
 */
final class PresentationHandler extends ElementHandler {

    /**
     * This only registers the element name; its children do the actual parsing.
     */
    PresentationHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"presentation"}
        );
    }
}
