/*
 * Reads the prst, fov and zoom attributes into the context's Scene3DFormat. prst is stored as
 * string key A, fov is parsed as a DrawingML angle into int key E, and zoom is parsed as a
 * percentage into int key F. Absent attributes leave their values unchanged.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class Scene3DHandler extends BaseDrawingMLHandler {

    public Scene3DHandler(final DrawingMLContentHandler owner) {
    	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        // The context must already hold a Scene3DFormat, because each present attribute is written
        // to it without a null check.
        Scene3DFormat scene3D = this.getContext().scene3D;

        if (attributes.getValue("prst") != null) {
            scene3D.setSceneObjectKeyA(attributes.getValue("prst"));
        }

        if (attributes.getValue("fov") != null) {
            DrawingMLSTAngle drawingMLSTAngle = DrawingMLSTAngle.parse(attributes.getValue("fov"));
            int deg = drawingMLSTAngle.value;
            scene3D.setIntProperty(Scene3DFormat.sceneIntKeyE, deg);
        }

        if (attributes.getValue("zoom") != null) {
            int zoom = DrawingMLSTPercentage.parse(attributes.getValue("zoom")).value;
            scene3D.setIntProperty(Scene3DFormat.sceneIntKeyF, zoom);
        }
    }
}
