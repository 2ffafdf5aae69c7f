package com.tf.show.filter.xml.importer;

/**
 * xmlNode - font (the typeface of an embeddedFont)
 * 
 *
 */
final class EmbeddedFontHandler extends ElementHandler {

    /**
     * This registers the element name only; the element itself carries no data that is read here.
     */
    EmbeddedFontHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"embeddedFont"}
        );
    }
}
