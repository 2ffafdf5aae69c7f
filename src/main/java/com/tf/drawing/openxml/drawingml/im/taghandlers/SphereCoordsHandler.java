/*
 * Parses a sphere coordinates element into a DrawingMLCTSphereCoords, converting each of lat, lon
 * and rev with DrawingMLSTPositiveFixedAngle.parse. Missing attributes leave their fields unset,
 * so a model may carry any subset of the three angles.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class SphereCoordsHandler extends DrawingMLTagHandler {

    public SphereCoordsHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTSphereCoords();
        
        // The three attributes are handled independently, and any exception thrown by parse is not
        // caught here, so it leaves start with the model only partly filled.
        if (attributes.getValue("lat") != null) ((DrawingMLCTSphereCoords) this.object).lat = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("lat"));
        if (attributes.getValue("lon") != null) ((DrawingMLCTSphereCoords) this.object).lon = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("lon"));
        if (attributes.getValue("rev") != null) ((DrawingMLCTSphereCoords) this.object).rev = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("rev"));
    }

}
