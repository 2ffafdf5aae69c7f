package com.tf.show.filter.xml.importer;

/**
 * Registered for embeddedFont's italic child with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class EmbeddedFontHandler2 extends ElementHandler {

    EmbeddedFontHandler2(PptxSlideHandler context) {
        super(context, new String[]{"embeddedFont"});
    }
}
