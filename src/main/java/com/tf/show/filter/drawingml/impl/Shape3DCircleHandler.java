/*
 * Fills the context's 3D shape format from a circle element: width into long key D, height into
 * long key C and the preset into object key B. Defaults are written first, defaultLineWidth for
 * both sizes and circle for the preset, so a missing attribute leaves those values.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

final class Shape3DCircleHandler extends BaseDrawingMLHandler {

    /**
     * @param owner
     */
    public Shape3DCircleHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    /**
     * <p>
     * 					<a:circle w="4609711" h="4609711" prst="circle" />
     * </p>
     */
    @Override
    public final void startElement( String name, Attributes atts) {
        Shape3DFormat shape3D = getContext().shape3D;

        shape3D.setShapeLongKeyD(defaultLineWidth);
        shape3D.setShapeLongKeyC(defaultLineWidth.longValue());
        shape3D.setShapeObjectKeyB("circle");
        // w and h must be plain integers, or Long.parseLong throws NumberFormatException; for
        // example w="4609711" sets key D to 4609711.
        if (atts.getValue("w") != null) {
            shape3D.setShapeLongKeyD(Long.parseLong(atts.getValue("w")));
        }
        if (atts.getValue("h") != null) {
        	shape3D.setShapeLongKeyC(Long.parseLong(atts.getValue("h")));
        }
        if (atts.getValue("prst") != null) {
        	shape3D.setShapeObjectKeyB(atts.getValue("prst"));
        }
    }

}
