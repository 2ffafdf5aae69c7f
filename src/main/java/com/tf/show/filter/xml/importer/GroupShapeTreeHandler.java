package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * xmlNode - grpSp, spTree
 * 
 *
 */
final class GroupShapeTreeHandler extends ElementHandler {

    /**
     * grpSp and spTree share this handler, so the slide's root tree is treated as a group shape
     * too.
     */
    GroupShapeTreeHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"grpSp","spTree"}
        );
    }
    
    @Override
    public final void startElement(String name, Attributes atts) {
        // Shape type 1 is created at the start and cleared at the end, which keeps nested groups
        // balanced.
        context.createShape(1);
    }

    @Override
    public final void endElement(String name) {
        context.clearCurrentShape();
    }
}
