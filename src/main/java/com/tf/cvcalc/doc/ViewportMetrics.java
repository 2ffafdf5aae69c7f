/*
 * Works out page geometry for a sheet. Width and height come from the paper-size table entry at
 * the sheet's paperSizeIndex, swapped when the layout is landscape. The printable width and height
 * after subtracting margins, and the left and top margins, are then converted with pointsToPixels.
 * false is passed for horizontal values and true for vertical ones. paperSizeIndex must be a valid
 * index into PAPER_SIZES.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.Units;

public final class ViewportMetrics {
	private CVSheet sheet;
	private HeaderFooterStore layout;
	private int width;
	private int height;
	private int innerWidth;
	private int leftMargin;
	private int innerHeight;
	private int topMargin;

	public ViewportMetrics(CVSheet sheet) {
		this.sheet = sheet;
		layout = sheet.sheetInfo;
		short paperIndex = layout.paperSizeIndex;
		PaperSize paper = HeaderFooterStore.PAPER_SIZES[paperIndex];
		width = (layout.isLandscape()) ? paper.height : paper.width;
		height = (layout.isLandscape()) ? paper.width : paper.height;
		innerWidth = Units.pointsToPixels(width - layout.leftMargin - layout.rightMargin, false);
		leftMargin = Units.pointsToPixels(layout.leftMargin, false);
		innerHeight = Units.pointsToPixels(height - layout.topMargin - layout.bottomMargin, true);
		topMargin = Units.pointsToPixels(layout.topMargin, true);
	}
}
