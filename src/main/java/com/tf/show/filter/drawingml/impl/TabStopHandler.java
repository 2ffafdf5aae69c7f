/*
 * Builds one tab stop from the pos and algn attributes and appends it to the list that
 * TabSetHandler placed in context.runs.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.TabStop;
import com.tf.show.util.UnitConverter;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class TabStopHandler extends BaseDrawingMLHandler {

	public TabStopHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		float pos = 0.0f;
		String posStr =  atts.getValue("pos");

		if (posStr != null) {
			// When pos is missing it stays 0. When present it is converted by UnitConverter and
			// later truncated to int for the TabStop.
			pos = UnitConverter.convertUnitsRounded(Integer.parseInt(posStr), 3, 2);
		}
		// The code maps ctr to 1, r to 2 and dec to 3. A missing algn, l or any other value keeps
		// 0.
		int alignType = 0;
		String align = atts.getValue("algn");

		if (align != null) {
			if (align != null) {
				if (align.equals("ctr")) {
					alignType = 1;
				} else if (align.equals("l")) {
					// left alignment is the default
				} else if (align.equals("r")) {
					alignType = 2;
				} else if (align.equals("dec")) {
					alignType = 3;
				}
			}
		}

		// The list must already exist from TabSetHandler; without it, add throws.
		ArrayList<TabStop> tabStops = getContext().runs;
		TabStop tabStop = new TabStop((int) pos, alignType);

		tabStops.add(tabStop);
	}

}
