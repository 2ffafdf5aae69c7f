/*
 * Reads the idx of a styleRef and stores it as a fill reference, choosing the target by the parent
 * element's name.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * styleRef
 * 
 *
 */
final class StyleRefHandler extends TableStyleElementHandler {

	public StyleRefHandler(String nodeName,
			TableStyleElementHandler parent, TableStyleReader context) {
		super(nodeName, parent, context);
	}

	@Override
	public final void onStart(Attributes nodeAttrs) {
		// idx is parsed before the parent check, so a missing or non-numeric idx throws even where
		// the element would only be logged.
		Integer idx = Integer.valueOf(nodeAttrs.getValue("idx"));
		String parentName = this.parentHandler.localName;
			
		if(parentName.equals("tcStyle")){// 2번위치         <tcStyle> <= 이부분에 위치함.
			// Under tcStyle the index goes to the current table style context; under tblBg it
			// becomes the table's background fill reference.
			this.reader.getTableStyleContext().setFillRef(idx);
		}
		else if (parentName.equals("tblBg")) {// 1번위치
			this.reader.temporaryTableStyle.setBackgroundFillRef(idx);
		} else { // 0번 위치 
			this.logElement();
		}
	}
}
