/*
 * Turns a table style alpha value into the 0 to 255 alpha of the current table style context, but
 * only under a fill element.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * alpha value of a table style fill
 * 
 *
 */
final class FillAlphaHandler extends TableStyleElementHandler {

	public FillAlphaHandler(String nodeName, TableStyleElementHandler parent,
			TableStyleReader context) {
		super(nodeName, parent, context);
	}
	@Override
	public final void onStart(Attributes nodeAttrs) {
		// Checks the element three levels up; anywhere else the node is only logged.
		if(this.parentHandler.parentHandler.parentHandler.localName.equals("fill")){
			Float value = Float.valueOf(nodeAttrs.getValue("val"));
			
			// val 50000 gives 50000/100000*255 = 127.5, cast down to 127; 100000 gives 255.
			this.reader.getTableStyleContext().alpha =  (int)(value/100000*255);
		}
		else
			this.logElement();
	}
}
