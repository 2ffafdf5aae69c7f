/*
 * Passes the single element name embeddedFontLst to ElementHandler and overrides nothing, so
 * inherited callbacks handle that element.
 */
package com.tf.show.filter.xml.importer;

/**
 * xmlNode - embeddedFont
 * 
 *
 */
final class EmbeddedFontListHandler extends ElementHandler {

    EmbeddedFontListHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"embeddedFontLst"}
        );
    }
}
