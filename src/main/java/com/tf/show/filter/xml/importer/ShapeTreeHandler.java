package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Clears the current shape on start, so group properties are not applied to an earlier shape.
 */
final class ShapeTreeHandler extends ElementHandler {

    ShapeTreeHandler(PptxSlideHandler context) {
        super(context, new String[]{"grpSp", "spTree"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        context.clearCurrentShape();
    }
}
