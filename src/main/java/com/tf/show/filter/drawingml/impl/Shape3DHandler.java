/*
 * Collects the z, extrusionH, contourW and prstMaterial attributes into a new Shape3DFormat at
 * start and parks it on context.shape3D. At end the format goes to the target shape when the
 * element name is spPr, or to the text body properties when it is bodyPr. The context field is
 * then cleared either way.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

/**
 * a Shape3d handler
 */
final class Shape3DHandler extends BaseDrawingMLHandler {

	public Shape3DHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes att) {
		Shape3DFormat shape3D = new Shape3DFormat();

		// Attributes that are absent leave their setters uncalled, so those keys keep the new
		// format's defaults.
		if (att.getValue("z") != null) {
			long l = Long.parseLong(att.getValue("z"));
			shape3D.setShapeLongKeyG(l);
		}

		if (att.getValue("extrusionH") != null) {
			long l = Long.parseLong(att.getValue("extrusionH"));
			shape3D.setShapeLongKeyF(l);
		}

		if (att.getValue("contourW") != null) {
			long l = Long.parseLong(att.getValue("contourW"));
			shape3D.setShapeLongKeyE(l);
		}

		if (att.getValue("prstMaterial") != null) {
			shape3D.setShapeObjectKeyC(att.getValue("prstMaterial"));
		}

		getContext().shape3D = shape3D;
	}

	@Override
	public final void endElement(String qName) {
		String elemName = getElementName();
		Shape3DFormat shape3D = getContext().shape3D;

		if (elemName.equals("spPr")) {
			getTargetShape().setShape3DFormat(shape3D);

		} else if (elemName.equals("bodyPr")) {
			TextFormat textFormat = getContext().textFormat;
			TextBodyProperties props;
			// Existing body properties are reused when the objectKey property is defined.
			// Otherwise new ones are created and set first, so props is never null.
			if (textFormat.isDefined(TextFormat.objectKey)) {
				props = textFormat.getBodyProperties();
			} else {
				props = new TextBodyProperties();
				textFormat.setBodyProperties(props);
			}

			props.setShape3D(shape3D);
		}

		// Clearing the field keeps a later element from attaching this same format by mistake.
		getContext().shape3D = null;
	}

}
