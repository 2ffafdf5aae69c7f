/*
 * Applies a width chosen from a list dialog to a selected annotation. The width is saved as the
 * default for the annotation's type and set on the annotation. The tool is then reattached, the
 * annotations are redrawn and the popup menu is shown again.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

final class RenderView$36 implements DialogInterface.OnClickListener {
	final RenderView renderView;
	final PdfAnnotation annotation;

	RenderView$36(RenderView paramRenderView, PdfAnnotation paramPdfAnnotation) {
		this.renderView = paramRenderView;
		this.annotation = paramPdfAnnotation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index is mapped as for draw modes but keyed on the annotation type: for any type
		// other than 7, choosing which 5 gives case 6, width 9.
		float width = 1.0F;
		// the text box list has an extra "0" entry at the top
		switch (this.annotation.getType() != 7 ? which + 1 : which) {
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
		// Types 7 and 18 pick the text box and freehand preferences; every other type shares the
		// drawing width preference.
		if (this.annotation.getType() == 7) {
			PdfPrefs.setTextBoxBorderWidth(this.renderView.getContext(), width);
		} else if (this.annotation.getType() == 18) {
			PdfPrefs.setFreehandWidth(this.renderView.getContext(), width);
		} else {
			PdfPrefs.setDrawingWidth(this.renderView.getContext(), width);
		}
		this.annotation.setLineWidth(width);
		this.renderView.currentTool.onAttached();
		this.renderView.redrawAnnotations();
		this.renderView.showPopupMenu();
	}
}
