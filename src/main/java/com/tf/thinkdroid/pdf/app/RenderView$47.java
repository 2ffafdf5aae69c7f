/*
 * Confirms removal of an annotation by dropping it from the document's blockerCache, then resets
 * the view mode and redraws. An operation-failed alert is shown if any step throws.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

final class RenderView$47 implements DialogInterface.OnClickListener {
	final RenderView renderView;
	final PdfAnnotation annotation;

	RenderView$47(RenderView paramRenderView, PdfAnnotation paramPdfAnnotation) {
		this.renderView = paramRenderView;
		this.annotation = paramPdfAnnotation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// The removal comes first, so an exception from resetMode or the redraw still leaves
			// the annotation removed.
			this.renderView.docState.pdfDocument.blockerCache.remove(this.annotation);
			this.renderView.resetMode(true);
			this.renderView.redrawAnnotations();
		} catch (Exception localException) {
			UiUtils.showAlertFromResource(this.renderView.context,
					R.string.tfp_err_operation_failed, false, false);
		}
	}
}
