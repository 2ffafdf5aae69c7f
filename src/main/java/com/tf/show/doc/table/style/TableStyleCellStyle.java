/*
 * Holds the cell style of a table style: border styles stored per TableCellBorderType, plus
 * annotated constants naming the cell3D, tcBdr and fillRef element tags. The border map stays null
 * until the first border is set.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

import java.util.HashMap;

public class TableStyleCellStyle extends TableElement {
	@ElementInfo("com.tf.show.doc.table.style.CT_TableCellBorderStyle")
	private static final String Cell3D = "cell3D";
	@ElementInfo("com.tf.show.doc.table.style.CT_TableCellBorderStyle")
	private static final String TableCellBorders = "tcBdr";
	@ElementInfo("com.tf.show.doc.table.style.EG_ThemeableFillStyle")
	private static final String FillReference = "fillRef";
	
	public static enum TableCellBorderType {
		BottomBorder,
		LeftBorder,
		RightBorder,
		TopBorder,
		
		InsideHorizontalBorder,
		InsideVerticalBorder,
		
		TopLefttoBottomRightBorder,
		TopRighttoBottomLeftBorder
	}
	
	/**
	 * The border styles of the cells, keyed by border type
	 */
	private HashMap borderStyles = null;
	
	public TableStyleCellStyle(String tag) {
		super(tag);
	}
	
	/**
	 * Returns null both before any border has been set and for a type that has no entry.
	 */
	public TableCellBorderStyle getTableCellBorderStyle(TableCellBorderType type) {
		TableCellBorderStyle result = null;
		if (borderStyles != null) {
			result = (TableCellBorderStyle) borderStyles.get(type);
		}
		
		return result;
	}

	/**
	 * Creates the map on first use. A second call with the same type replaces the earlier style,
	 * and a null style is stored as an entry.
	 */
	public void setTableCellBorderStyle(TableCellBorderType type,
			TableCellBorderStyle borderStyle) {
		if (this.borderStyles == null) {
			this.borderStyles = new HashMap();
		}
		
		if (this.borderStyles.containsKey(type)) {
			this.borderStyles.remove(type);
		}
		
		this.borderStyles.put(type, borderStyle);
	}
	
}
