/*
 * Handles tblStyleLst. When its def attribute names a known style ID, that ID becomes the
 * document's default table style ID.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;

import org.xml.sax.Attributes;

final class TableStyleListHandler extends TableStyleElementHandler {
	
	public TableStyleListHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader reader) {
		super(localName, parentHandler, reader);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.show.filter.xml.importer.TableStyleElementHandler#onStart(org.xml.sax.Attributes)
	 */
	@Override
	public final void onStart(Attributes atts) {
		String styleName = atts.getValue("def");
		TableStyleIDList id = TableStyleIDList.getTableStyleID(styleName);
		// A missing or unknown def leaves the current default unchanged.
		if (id != null) {
			TableStyleList styleList = reader.getTableStyles();
			styleList.defaultTableStyleID = id;
		}
	}
}
