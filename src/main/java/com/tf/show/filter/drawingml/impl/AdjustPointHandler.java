/*
 * Turns each handled element into a point pair and appends it to the connection point collection
 * on the shared context. The x and y attributes are parsed as adjustable coordinates when present;
 * otherwise the fields keep whatever the new DrawingMLCTAdjPoint2D was constructed with.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PointPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.util.Collection;

import org.xml.sax.Attributes;

final class AdjustPointHandler extends BaseDrawingMLHandler {
    public AdjustPointHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        Collection adjustPointCollection = getContext().connectionPoints;
        DrawingMLCTAdjPoint2D adjustPoint = new DrawingMLCTAdjPoint2D();
        if (attributes.getValue("x") != null)
        	adjustPoint.x = DrawingMLSTAdjCoordinate.parse(attributes.getValue("x"));
        if (attributes.getValue("y") != null)
        	adjustPoint.y = DrawingMLSTAdjCoordinate.parse(attributes.getValue("y"));
        
        // Both coordinates go through AdjustValue.fromCoordinate whether or not their attribute
        // was present.
        PointPair point = new PointPair(AdjustValue.fromCoordinate(adjustPoint.x),AdjustValue.fromCoordinate(adjustPoint.y));
        // Points are appended in document order with no duplicate check, so repeated elements add
        // repeated points.
        adjustPointCollection.add(point);
    }
}
