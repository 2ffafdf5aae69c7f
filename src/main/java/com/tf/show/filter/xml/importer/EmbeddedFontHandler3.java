/*
 * Registers default handling for the embeddedFont element with no custom behaviour.
 */
package com.tf.show.filter.xml.importer;

final class EmbeddedFontHandler3 extends ElementHandler {
    
    EmbeddedFontHandler3(PptxSlideHandler reader) {
        super(reader, new String[] { "embeddedFont" });
    }
}
