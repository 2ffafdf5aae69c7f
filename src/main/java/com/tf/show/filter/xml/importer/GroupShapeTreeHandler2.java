/*
 * Handles grpSp and spTree starts by creating a group shape on the context and their ends by
 * popping it, so group nesting follows the XML nesting.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class GroupShapeTreeHandler2 extends ElementHandler {

    GroupShapeTreeHandler2(PptxSlideHandler context) {
        super(context, new String[]{"grpSp", "spTree"});
    }

    @Override
    public final void onStart(String name, Attributes attrs) {
        context.createGroupShape();
    }

    @Override
    public final void onEnd(String name) {
        context.popGroup();
    }
}
