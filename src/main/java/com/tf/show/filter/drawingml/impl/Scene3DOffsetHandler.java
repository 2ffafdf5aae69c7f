/*
 * Each of dx, dy and dz that is present is parsed with Long.parseLong and written to its own long
 * key of the scene format. Absent attributes leave the earlier values of those keys unchanged.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * Stores the optional backdrop up vector (dx, dy, dz) on the scene format already on the context.
 */
final class Scene3DOffsetHandler extends BaseDrawingMLHandler {

	public Scene3DOffsetHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		// scene3D must already be on the context, because it is never created here. A non-integer
		// value throws NumberFormatException before the write.
		Scene3DFormat scene3D = getContext().scene3D;

		if (atts.getValue("dx") != null) {
			long l = Long.parseLong(atts.getValue("dx"));
			scene3D.setLongProperty(Scene3DFormat.sceneLongKeyD, l);
		}

		if (atts.getValue("dy") != null) {
			long l = Long.parseLong(atts.getValue("dy"));
			scene3D.setLongProperty(Scene3DFormat.sceneLongKeyE, l);
		}

		if (atts.getValue("dz") != null) {
			long l = Long.parseLong(atts.getValue("dz"));
			scene3D.setLongProperty(Scene3DFormat.sceneLongKeyF, l);
		}
	}

}
