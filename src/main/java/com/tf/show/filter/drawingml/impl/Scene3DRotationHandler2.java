package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * Copies the optional x, y and z of the backdrop's anchor point into the scene format already on the context.
 */
final class Scene3DRotationHandler2 extends BaseDrawingMLHandler {

	public Scene3DRotationHandler2(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		// scene3D must already be set by an enclosing handler, otherwise setting a value throws.
		Scene3DFormat scene3D = getContext().scene3D;

		if (atts.getValue("x") != null) {
			long l = Long.parseLong(atts.getValue("x"));
			scene3D.setLongProperty(Scene3DFormat.sceneLongKeyA, l);
		}

		if (atts.getValue("y") != null) {
			long l = Long.parseLong(atts.getValue("y"));
			scene3D.setLongProperty(Scene3DFormat.sceneLongKeyB, l);
		}

		if (atts.getValue("z") != null) {
			long l = Long.parseLong(atts.getValue("z"));
			scene3D.setLongProperty(Scene3DFormat.sceneLongKeyC, l);
		}
	}

}
