/*
 * On start, makes Last_Row the table style element currently being read. It also puts a new, empty
 * TableStyleContext for that element into the reader's temporary table style, for child handlers
 * to fill.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class LastRowStyleHandler extends TableStyleElementHandler {
	
	public LastRowStyleHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader tableStyleReader) {
		super(localName, parentHandler, tableStyleReader);
	}

	@Override
	public final void onStart(Attributes attributes) {
		reader.currentElement = TableStyleElement.Last_Row;
		
		reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.Last_Row, new TableStyleContext());
	}
}
