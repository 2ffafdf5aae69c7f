package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Clears the current shape on start, so a shape from before this tree is not carried into it.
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
