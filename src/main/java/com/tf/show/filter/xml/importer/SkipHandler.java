/*
 * Table style handler for elements that are not read: on start it only logs the element, and
 * parsing continues past it.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Logs the element without reading it.
 * 
 *
 */
final class SkipHandler extends TableStyleElementHandler {

	public SkipHandler(String nodeName,
			TableStyleElementHandler parent, TableStyleReader context) {
		super(nodeName, parent, context);
	}

	@Override
	public final void onStart(Attributes nodeAttrs) {
		this.logElement();
	}
}
