/*
 * Records a line reference for a table style border. It parses idx as an integer and stores a new
 * TableLineContext under the border type named by the parent handler's element. It then sets that
 * stored context's lineRef to the index. Parents other than the eight border names leave the style
 * untouched.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;

import org.xml.sax.Attributes;

final class TableBorderLineRefHandler extends TableStyleElementHandler {

	public TableBorderLineRefHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader tableStyleReader) {
		super(localName, parentHandler, tableStyleReader);
	}

	@Override
	public final void onStart(Attributes attributes) {

		// idx is parsed before the parent is checked, so a missing or non-numeric idx throws
		// NumberFormatException whatever the parent is.
		Integer index = Integer.valueOf(attributes.getValue("idx"));
		TableLineContext tableLineInfo = new TableLineContext();

		String localName = parentHandler.localName;
		if (localName.equals("top")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopBorder, tableLineInfo);
			// The context stored here is new, so the lineRef sits on a line with no width or
			// compound type set, read back through getLineContext.
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopBorder).lineRef = index;

		} else if (localName.equals("bottom")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.BottomBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.BottomBorder).lineRef = index;

		} else if (localName.equals("left")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.LeftBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.LeftBorder).lineRef = index;

		} else if (localName.equals("right")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.RightBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.RightBorder).lineRef = index;

		} else if (localName.equals("tl2br")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopLefttoBottomRightBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder).lineRef = index;

		} else if (localName.equals("tr2bl")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder).lineRef = index;

		} else if (localName.equals("insideH")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideHorizontalBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideHorizontalBorder).lineRef = index;

		} else if (localName.equals("insideV")) {
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideVerticalBorder, tableLineInfo);
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideVerticalBorder).lineRef = index;
		}
	}
}
