/*
 * Starts the firstCol section of a table style being read, so that later table style handlers work
 * on this section.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * firstCol
 * 
 *
 */
final class FirstColumnHandler extends TableStyleElementHandler {

	public FirstColumnHandler(String nodeName,
			TableStyleElementHandler parent, TableStyleReader context) {
		super(nodeName, parent, context);
	}

	@Override
	public final void onStart(Attributes nodeAttrs) {
		// Records firstCol as the element being read and registers a fresh, empty context for it
		// in the temporary table style.
		this.reader.currentElement = TableStyleElement.First_Colume;
		this.reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.First_Colume, new TableStyleContext());
	}
}
