package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * xmlNode - graphicFrame
 * 
 *
 */
final class GroupShapeTreeHandler extends ElementHandler {

    /**
     * Registered for graphicFrame; the grpSp and spTree names passed here are not used for
     * dispatch.
     */
    GroupShapeTreeHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"grpSp","spTree"}
        );
    }
    
    @Override
    public final void startElement(String name, Attributes atts) {
        // Shape type 1 is created at the start and cleared at the end, so the frame is the current
        // shape only while it is open.
        context.createShape(1);
    }

    @Override
    public final void endElement(String name) {
        context.clearCurrentShape();
    }
}
