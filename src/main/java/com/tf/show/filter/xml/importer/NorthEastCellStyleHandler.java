/*
 * On start, makes NorthEast_Cell the table style element currently being read. It also puts a new,
 * empty TableStyleContext for it into the reader's temporary table style, for child handlers to
 * fill.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class NorthEastCellStyleHandler extends TableStyleElementHandler {
	
	public NorthEastCellStyleHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader tableStyleReader) {
		super(localName, parentHandler, tableStyleReader);
	}

	@Override
	public final void onStart(Attributes attributes) {
		reader.currentElement = TableStyleElement.NorthEast_Cell;
		
		reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.NorthEast_Cell, new TableStyleContext());
	}
}
