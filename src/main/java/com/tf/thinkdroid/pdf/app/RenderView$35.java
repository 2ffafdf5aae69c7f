/*
 * Saves a line width picked from a list dialog as the preference for the current draw mode, then
 * reapplies that same mode.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$35 implements DialogInterface.OnClickListener {
	final RenderView renderView;

	RenderView$35(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An index past the table keeps this default of 1. Outside mode 7 the index is shifted up
		// by one, so the first item (which 0) becomes case 1, width 0.5.
		float width = 1.0F;
		// the text box list has an extra "0" entry at the top
		switch (this.renderView.drawMode != 7 ? which + 1 : which) {
		case 0:
			width = 0.0F;
			break;
		case 1:
			width = 0.5F;
			break;
		case 2:
			width = 1.0F;
			break;
		case 3:
			width = 2.0F;
			break;
		case 4:
			width = 3.0F;
			break;
		case 5:
			width = 5.0F;
			break;
		case 6:
			width = 9.0F;
			break;
		default:
			break;
		}
		if (this.renderView.drawMode == 7) {
			PdfPrefs.setTextBoxBorderWidth(this.renderView.getContext(), width);
		} else if (this.renderView.drawMode == 2) {
			PdfPrefs.setFreehandWidth(this.renderView.getContext(), width);
		} else {
			PdfPrefs.setDrawingWidth(this.renderView.getContext(), width);
		}
		this.renderView.setDrawMode(this.renderView.drawMode);
	}
}
