package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Registered for notesMasterIdLst with an empty onStart, so its start changes no state.
 */
final class PresentationRefHandler extends ElementHandler {

    PresentationRefHandler(PptxSlideHandler context) {
        super(context, new String[]{"presentation"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
    }
}
