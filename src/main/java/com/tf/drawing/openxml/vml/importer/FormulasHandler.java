/*
 * Collects formulas for a shape. The element start gives the parser a fresh fArray list. The
 * element end copies that list into an array and sets it on the shape at the top of the parser's
 * shapes stack, cast to AutoShape.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementHandler;
import com.tf.drawing.AutoShape;
import com.tf.drawing.Formula;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class FormulasHandler extends ElementHandler {
	
	final VmlShapeParser handler;

	FormulasHandler(VmlShapeParser handler) {
		super(new String[] {"shape"});
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see com.tf.common.openxml.ElementHandler#startElement(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public final void startElement(String tagName, Attributes data) {
		// A new list is assigned rather than the old one cleared, so each element starts with no
		// formulas.
		handler.fArray = new ArrayList<Formula>();
	}

	/* (non-Javadoc)
	 * @see com.tf.common.openxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public final void endElement(String tagName) {
		// An empty list yields a zero-length array, which is still set on the shape.
		Formula[] fArr = new Formula[handler.fArray.size()];
		for(int i = 0; i < fArr.length; i++) {
			fArr[i] = (Formula) handler.fArray.get(i);
		}
		((AutoShape) handler.shapes.peek()).setFormulas(fArr);
	}

}
