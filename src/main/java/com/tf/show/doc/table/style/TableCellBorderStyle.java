/*
 * Holds one border entry of a table cell style, with its line properties kept in lineContext.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.context.TableLineContext;

public class TableCellBorderStyle extends TableElement {
	/**
	 * Each private constant names one border element tag, eight in all from bottom to tr2bl, and
	 * every ElementInfo annotation gives the same line-style type.
	 */
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String BottomBorder = "bottom";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String LeftBorder = "left";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String RightBorder = "right";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String TopBorder = "top";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String InsideHorizontalBorder = "insideH";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String InsideVerticalBorder = "insideV";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String TopLefttoBottomRightBorder = "tl2br";
	@ElementInfo("com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String TopRighttoBottomLeftBorder = "tr2bl";
	
	/**
	 * The line property context
	 * 
	 * a:ln
	 */
	public TableLineContext lineContext = null;
	
	public TableCellBorderStyle(String tag) {
		super(tag);
	}
}
