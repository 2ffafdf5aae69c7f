/*
 * Reads a character bullet: start creates the model object and copies the char attribute as given
 * into _char, with no check of its length or content. With no char attribute, the field is not
 * assigned.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class TextCharBulletHandler extends DrawingMLTagHandler {

	public TextCharBulletHandler(DrawingMLImportContext context) {
		super(context);
	}

	public final void start(String uri, Attributes atts) {
		super.start(uri, atts);
		object = new DrawingMLCTTextCharBullet();
		if (atts.getValue("char") != null) { //$NON-NLS-1$
			((DrawingMLCTTextCharBullet) object)._char = atts.getValue("char"); //$NON-NLS-1$
		}
	}
}
