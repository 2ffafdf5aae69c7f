/*
 * Behaves in one of two ways depending on the enclosing element. Under pathLst it builds a path
 * with optional width, height, fill, stroke and extrusion values and adds it to the context path
 * list. Under gradFill it maps the path attribute to a numeric gradient path type. Under any other
 * parent it does nothing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

final class GeometryPathHandler extends BaseDrawingMLHandler {

    public GeometryPathHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        String parentStartTag = getElementName();
        // Under pathLst the context pathList must already be non-null for addPath to succeed.
        if (parentStartTag.equals("pathLst")) {
            DrawingMLCTPath2D geometryPath = new DrawingMLCTPath2D();

            if (attributes.getValue("w") != null)
                geometryPath.w = DrawingMLSTPositiveCoordinate
                        .parse(attributes.getValue("w"));

            if (attributes.getValue("h") != null)
                geometryPath.h = DrawingMLSTPositiveCoordinate
                        .parse(attributes.getValue("h"));
            if (attributes.getValue("fill") != null)
                geometryPath.fill = attributes.getValue("fill");

            if (attributes.getValue("stroke") != null)
                geometryPath.stroke = parseBoolean(attributes
                        .getValue("stroke"));

            if (attributes.getValue("extrusionOk") != null)
                geometryPath.extrusionOk = parseBoolean(attributes
                        .getValue("extrusionOk"));

            getContext().pathList.addPath(geometryPath);
        } else if (parentStartTag.equals("gradFill")) {
            if (attributes.getValue("path") != null) {
                // circle maps to 1, rect to 2 and shape to 0. Any other value leaves -1, which is
                // still written to the gradient.
                int path = -1;
                if (attributes.getValue("path").equals("circle")) {
                    path = 1;
                } else if (attributes.getValue("path").equals("rect")) {
                    path = 2;
                } else if (attributes.getValue("path").equals("shape")) {
                    path = 0;
                }

                GradientProperty gradient = getContext().gradient;
                // Without a gradient on the context the computed path type is discarded.
                if (gradient != null) {
                    gradient.path = path;
                }
            }
        }
    }
}
