/*
 * Passes id to ElementHandler and overrides nothing, relying on base behaviour.
 */
package com.tf.show.filter.xml.importer;

final class IdHandler extends ElementHandler {

    IdHandler(PptxSlideHandler context) {
        super(context, new String[]{"id"});
    }
}
