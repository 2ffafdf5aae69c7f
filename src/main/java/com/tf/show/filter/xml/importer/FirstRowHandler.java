/*
 * Starts the firstRow section of a table style being read, so that later table style handlers work
 * on this section.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * firstRow
 *
 */
final class FirstRowHandler extends TableStyleElementHandler {

	public FirstRowHandler(String nodeName,
			TableStyleElementHandler parent, TableStyleReader context) {
		super(nodeName, parent, context);
	}

	@Override
	public final void onStart(Attributes nodeAttrs) {
		// Records firstRow as the element being read and registers a fresh, empty context for it
		// in the temporary style.
		this.reader.currentElement = TableStyleElement.First_Row;
		this.reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.First_Row, new TableStyleContext());
	}
}
