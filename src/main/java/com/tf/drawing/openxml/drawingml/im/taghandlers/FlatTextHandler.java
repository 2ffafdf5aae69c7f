/*
 * Reads the z attribute of a flat-text element into a DrawingMLCTFlatText, converting it with
 * DrawingMLSTCoordinate.parse.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class FlatTextHandler extends DrawingMLTagHandler {
	public FlatTextHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTFlatText();
	
		// When z is absent, the field keeps the value that DrawingMLCTFlatText starts with.
		if(attrs.getValue("z") != null){
			((DrawingMLCTFlatText)object).z = DrawingMLSTCoordinate.parse(attrs.getValue("z"));
		}
	}
}
