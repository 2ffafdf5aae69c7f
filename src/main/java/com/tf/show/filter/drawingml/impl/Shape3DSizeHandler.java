/*
 * Copies the w, h and prst attributes of a size element into long keys B and A and object key A of
 * the context's 3D shape format, keys distinct from those Shape3DCircleHandler writes. Absent
 * attributes leave earlier values, and a w or h that is not an integer makes Long.parseLong throw.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

final class Shape3DSizeHandler extends BaseDrawingMLHandler {

    public Shape3DSizeHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {
        Shape3DFormat shape3D = getContext().shape3D;
        
        if (atts.getValue("w") != null) {
        	shape3D.setShapeLongKeyB(Long.parseLong(atts.getValue("w")));

        }
        if (atts.getValue("h") != null) {
        	shape3D.setShapeLongKeyA(Long.parseLong(atts.getValue("h")));
        }
        if (atts.getValue("prst") != null) {
        	shape3D.setShapeObjectKeyA(atts.getValue("prst"));
        }
    }
}
