/*
 * Reads the val attribute of a fixed-percentage element into a DrawingMLCTFixedPercentage,
 * converting it with DrawingMLSTFixedPercentage.parse.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

public final class FixedPercentageHandler extends DrawingMLTagHandler {
	public FixedPercentageHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTFixedPercentage();
		
		// Without val, no parse happens and the field keeps its initial value; how malformed text
		// is treated depends on the parse method.
		if(attrs.getValue("val") != null){
			((DrawingMLCTFixedPercentage)object).val = DrawingMLSTFixedPercentage.parse(attrs.getValue("val"));
		}
	}
}
