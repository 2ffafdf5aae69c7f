package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Clears the current shape on start, so a shape from before this tree is not carried into it.
 */
final class ShapeTreeHandler extends ElementHandler {

    ShapeTreeHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"grpSp", "spTree"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        handler0.clearCurrentShape();
    }
}
