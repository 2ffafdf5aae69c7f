/*
 * Builds a TableLineContext from a line element's w and cmpd attributes. It stores that context in
 * the current table style context under the border named by the parent handler's element: top,
 * bottom, left, right, tl2br, tr2bl, insideH or insideV. Under any other parent, the line is
 * discarded.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.type.STCompoundLine;

import org.xml.sax.Attributes;

final class TableBorderLineHandler extends TableStyleElementHandler {

	public TableBorderLineHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader tableStyleReader) {
		super(localName, parentHandler, tableStyleReader);
	}
	
	@Override
	public final void onStart(Attributes attributes) {
		
		TableLineContext tableLineInfo = new TableLineContext();
		String widthString = attributes.getValue("w");
		String typeString = attributes.getValue("cmpd");

		// Width is divided by 12700, so w="12700" gives 1.0 and w="38100" gives 3.0; a missing w
		// leaves the context's default width.
		if (widthString != null)
			tableLineInfo.setLineWidth(Double.valueOf(widthString) / 12700.0);
		// A missing cmpd leaves compoundLine unset; a present value is converted by
		// STCompoundLine.fromValue.
		if (typeString != null)
			tableLineInfo.compoundLine = STCompoundLine.fromValue(typeString);
		
		// Only the direct parent is checked, unlike the luminance handlers, which look two or
		// three levels up.
		String localName = parentHandler.localName;
		
		if (localName.equals("top"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopBorder, tableLineInfo);
		else if (localName.equals("bottom"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.BottomBorder, tableLineInfo);
		else if (localName.equals("left"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.LeftBorder, tableLineInfo);
		else if (localName.equals("right"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.RightBorder, tableLineInfo);
		else if (localName.equals("tl2br"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopLefttoBottomRightBorder, tableLineInfo);
		else if (localName.equals("tr2bl"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder, tableLineInfo);
		else if (localName.equals("insideH"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideHorizontalBorder, tableLineInfo);
		else if (localName.equals("insideV"))
			reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideVerticalBorder, tableLineInfo);
	}
}
