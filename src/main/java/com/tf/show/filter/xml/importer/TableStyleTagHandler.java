/*
 * Handles tblStyle. When styleId maps to a known ID that has a built-in template, nothing is
 * collected. Otherwise a new TemporaryTableStyle is placed on the reader and detail parsing is
 * turned on. At the end that style is registered in the document's table style list under the raw
 * styleId.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;

import org.xml.sax.Attributes;

final class TableStyleTagHandler extends TableStyleElementHandler {
	
	private String styleId;
	private boolean isTemporary = false;
	
	public TableStyleTagHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader reader) {
		super(localName, parentHandler, reader);
	}
	
	@Override
	public final void onStart(Attributes atts) {
		String styleId = atts.getValue("styleId");
		TableStyleIDList styleIDList = TableStyleIDList.getTableStyleID(styleId);
		if (styleIDList != null && TableStyleFactory.hasTemplate(getClass().getClassLoader(), styleIDList)) {
			isTemporary = false;
		} else {
			isTemporary = true;
			reader.temporaryTableStyle = new TemporaryTableStyle();
			this.styleId = styleId; 
		}
        // The flag is not cleared in onEnd; it keeps this value until the next tblStyle.
        reader.inTableStyle = isTemporary;
	}
	
	@Override
	public final void onEnd() {
		if (isTemporary) {
			TemporaryTableStyle temporaryTableStyle = reader.temporaryTableStyle;
			TableStyleList styleList = reader.getTableStyles();
			styleList.addTemporaryTableStyle(styleId, temporaryTableStyle);
		}
	}
}
