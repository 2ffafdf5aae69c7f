/*
 * Marks text state for a run or a field: at start an r element begins a plain run and fld begins a
 * field. At end the text state is always deactivated, whatever the element name.
 */
package com.tf.show.filter.drawingml.impl;

import org.xml.sax.Attributes;

final class TextRunHandler extends BaseDrawingMLHandler {

	public TextRunHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		String elementName = getElementName();

		if (elementName.equals("r")) {
			getContext().textState.begin(false);

		} else if (elementName.equals("fld")) {
			getContext().textState.begin(true);
		}
	}

	@Override
	public final void endElement(String qName) {
		getContext().textState.active = false;
	}

}
