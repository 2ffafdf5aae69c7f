/*
 * Handles tcTxStyle inside a temporary table style. A b or i attribute equal to "on" sets bold or
 * italic in the font attribute set for the reader's current part. Any other value, or a missing
 * attribute, changes nothing.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class TextStyleHandler2 extends TableStyleElementHandler {
	
	public TextStyleHandler2(String localName, TableStyleElementHandler parentHandler, TableStyleReader reader) {
		super(localName, parentHandler, reader);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.show.filter.xml.importer.TableStyleElementHandler#onStart(org.xml.sax.Attributes)
	 */
	@Override
	public final void onStart(Attributes atts) {
		String bold = atts.getValue("b");
		String italic = atts.getValue("i");
		
		if (bold != null) {
			if (bold.equals("on")) {
				// The font set is fetched only when needed, so no set is created when neither
				// attribute is "on".
				TextPropertyUtil.setBold(reader.getFontStyleContext(), true);
			}
		}
		if (italic != null) {
			if (italic.equals("on")) {
				TextPropertyUtil.setItalic(reader.getFontStyleContext(), true);
			}
		}
	}
}
