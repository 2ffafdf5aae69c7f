package com.tf.show.filter.xml.importer;

/**
 * Registered for id with no overrides, so it only uses the base ElementHandler behaviour.
 */
final class IdHandler extends ElementHandler {

    IdHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"id"});
    }
}
