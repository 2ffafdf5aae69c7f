/*
 * Reads the val attribute divided by 100000, so 50000 gives 0.5, into the current table style
 * context's lum. This happens only when the grandparent handler is fill, or is solidFill with fill
 * above it; other placements are only logged. A missing or non-numeric val makes Float.valueOf
 * throw.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class LuminanceHandler extends TableStyleElementHandler {

	public LuminanceHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader tableStyleReader) {
		super(localName, parentHandler, tableStyleReader);
	}

	@Override
	public final void onStart(Attributes attributes) {

		Float value = Float.valueOf(attributes.getValue("val")) / 100000.0F;
		
		String localName = parentHandler.parentHandler.localName;
		if (localName.equals("solidFill")) {
			if (parentHandler.parentHandler.parentHandler.localName.equals("fill"))
				reader.getTableStyleContext().lum = value;
			else
				logElement();
		} else if (localName.equals("fill")) {
			reader.getTableStyleContext().lum = value;
		} else {
			logElement();
		}
	}
}
