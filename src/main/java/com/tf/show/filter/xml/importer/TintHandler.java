/*
 * Handles a tint element in table style XML and stores its value, scaled down by 100000, as the
 * tint of the reader's current style context when the tint belongs to a fill.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;

import org.xml.sax.Attributes;

final class TintHandler extends TableStyleElementHandler {
	
	public TintHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader reader) {
		super(localName, parentHandler, reader);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.show.filter.xml.importer.TableStyleElementHandler#onStart(org.xml.sax.Attributes)
	 */
	@Override
	public final void onStart(Attributes atts) {
		// The ancestors are checked by position. For fill > solidFill > schemeClr > tint, the
		// grandparent is solidFill and the great-grandparent is fill, so the value is stored. A
		// grandparent of ln or lnRef means the tint is ignored.
		String parentName = parentHandler.parentHandler.localName;
		if (parentName.equals("ln") || parentName.equals("lnRef")) {
			return;
		} else if (parentHandler.parentHandler.parentHandler.localName.equals("fill")) {
			String val = atts.getValue("val");
	    	TableStyleContext context = reader.getTableStyleContext();
	    	// For example, val "40000" gives 0.4f; a missing or non-numeric val throws.
	    	context.tint = Float.valueOf(val)/100000.0f;
		} else {
			logElement();
		}
	}
}
