/*
 * Reads a three-component vector from one element, parsing each of dx, dy and dz as a coordinate
 * into a new vector model; an absent component keeps the model default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class Vector3DHandler
        extends DrawingMLTagHandler {
    public Vector3DHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTVector3D();
        // The components are independent, so an element that has only dz still yields a vector
        // whose dx and dy stay at their defaults.
        if (attributes.getValue("dx") != null) {
            ((DrawingMLCTVector3D) this.object).dx = DrawingMLSTCoordinate.parse(attributes.getValue("dx"));
        }
        if (attributes.getValue("dy") != null) {
            ((DrawingMLCTVector3D) this.object).dy = DrawingMLSTCoordinate.parse(attributes.getValue("dy"));
        }
        if (attributes.getValue("dz") != null) {
            ((DrawingMLCTVector3D) this.object).dz = DrawingMLSTCoordinate.parse(attributes.getValue("dz"));
        }
    }
}
