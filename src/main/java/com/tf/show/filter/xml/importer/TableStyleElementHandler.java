/*
 * Base handler for one element of table style XML. TableStyleReader creates one per handled
 * element, links it to the handler of the enclosing element, then calls onStart on open and onEnd
 * on close. The default onStart and onEnd do nothing, so plain instances only hold a place on the
 * stack and serve as parents.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

public class TableStyleElementHandler {
	
	String localName;
	
	/**
	 * Subclasses walk this chain to test ancestor names; it is null for the outermost handled
	 * element.
	 */
	TableStyleElementHandler parentHandler;
	
	protected TableStyleReader reader;
	
	public TableStyleElementHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader reader) {
		this.localName = localName;
		this.parentHandler = parentHandler;
		this.reader = reader;
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}
	
	public final void logElement() {
		TFLog.debug(TFLog.Category.SHOW, toString());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String selfString = "LocalName:" + localName;
		selfString += " / ParentName:" + parentHandler.localName;
		return selfString;
	}
}
