/*
 * Starts a new tab-stop list in context.runs at start, which TabStopHandler appends to. At end the
 * list is wrapped in a TabSet and stored on the default text attributes.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextPropertyUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class TabSetHandler extends BaseDrawingMLHandler {

	public TabSetHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		// A new list per element keeps stops from an earlier tab list out of this one.
		getContext().runs = new ArrayList<TabStop>();
	}

	@Override
	public final void endElement(String qName) {
		ArrayList<TabStop> list = getContext().runs;
		TabSet tabSet = new TabSet(list);

		TextPropertyUtil.setTabSet(getContext().defaultAttributes, tabSet);
	}

}
