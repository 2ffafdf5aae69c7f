/*
 * Handles the OK button of the font-size dialog for a text box annotation. It parses the typed
 * size with the supplied locale-aware NumberFormat and stores it as the default text box font
 * size. It then applies the size to the annotation, reattaches the current tool and redraws. Any
 * parse failure, out-of-range value or failing cast ends in the invalid-font-size alert.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;

import com.tf.thinkdroid.pdf.acroform.FreeTextAnnotation;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

import java.text.NumberFormat;

final class RenderView$30 implements DialogInterface.OnClickListener {
	final RenderView renderView;
	final NumberFormat format;
	final AutoCompleteTextView fontSizeField;
	final PdfAnnotation annotation;

	RenderView$30(RenderView paramRenderView, NumberFormat paramNumberFormat,
			AutoCompleteTextView paramAutoCompleteTextView,
			PdfAnnotation paramPdfAnnotation) {
		this.renderView = paramRenderView;
		this.format = paramNumberFormat;
		this.fontSizeField = paramAutoCompleteTextView;
		this.annotation = paramPdfAnnotation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// NumberFormat.parse throws ParseException when the text has no leading number, and it
			// reads only a leading prefix, so "12abc" yields 12.
			float floatValue = this.format.parse(
					this.fontSizeField.getText().toString()).floatValue();
			// font size must lie in [8, 96]; NaN is rejected as well
			if (!(floatValue >= 8.0F) || !(floatValue <= 96.0F))
				throw new Exception();
			// The preference is committed before the cast to FreeTextAnnotation, so a failing cast
			// still leaves the new default saved while the alert is shown.
			PreferenceManager.getDefaultSharedPreferences(
					this.renderView.getContext()).edit().putFloat(
					"tfp_text_box_font_size", floatValue).commit();
			((FreeTextAnnotation) this.annotation).setFontSize(floatValue);
			this.renderView.currentTool.onAttached();
			this.renderView.redrawAnnotations();
		} catch (Exception localException) {
			UiUtils.showAlertFromResource(this.renderView.context,
					R.string.tfp_err_invalid_font_size, false, false);
		}
	}
}
