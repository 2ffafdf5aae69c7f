package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Registered for presentation with an empty onStart, so the start of the element changes no state.
 */
final class PresentationRefHandler extends ElementHandler {

    PresentationRefHandler(PptxSlideHandler context) {
        super(context, new String[]{"presentation"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
    }
}
