/*
 * On start, logs the element unless its parent is tcTxStyle; inside tcTxStyle its start does
 * nothing.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Element read only inside tcTxStyle; elsewhere it is logged.
 * 
 *
 */
final class TextStyleHandler extends TableStyleElementHandler {

	public TextStyleHandler(String nodeName,
			TableStyleElementHandler parent, TableStyleReader context) {
		super(nodeName, parent, context);
	}

	@Override
	public final void onStart(Attributes nodeAttrs) {

		if(!parentHandler.localName.equals("tcTxStyle")){
			this.logElement();
		}
	}
}
