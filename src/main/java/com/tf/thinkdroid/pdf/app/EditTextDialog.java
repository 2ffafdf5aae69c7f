package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

/** A dialog for editing the text of a text box annotation */
public final class EditTextDialog extends AlertDialog {
	
	PdfAnnotation annotationTarget;
	RenderView view;
	/** The field in which the text is entered */
	EditText editText;
	/** The text shown when the dialog opens */
	private String initialText;

	protected EditTextDialog(Context context, String initialText,
			PdfAnnotation annotationTarget, RenderView view) {
		super(context);
		this.initialText = initialText;
		this.annotationTarget = annotationTarget;
		this.view = view;
		// The application context is used for resources, so string lookups do not depend on the
		// lifetime of the calling context.
		Context appContext = context.getApplicationContext();
		Resources res = appContext.getResources();

		setTitle(R.string.tfp_misc_text_box);

		LayoutInflater factory = getLayoutInflater();
		final View textEntryView = factory.inflate(
				R.layout.tfp_edit_text_box_dialog, null);
		editText = (EditText) textEntryView
				.findViewById(R.id.tfp_edit_text_box_dialog);
		
		// disable emoticon input by private-options
		editText.setPrivateImeOptions("disableEmoticonInput=true;");
	    // disable emoticon input by input-filter
	    EmoticonInputFilter emoticonFilter = new EmoticonInputFilter(context);
	    // Replaces any filters already on the field, so the emoticon filter is the only one
	    // active.
	    InputFilter[] filters = new InputFilter[1];
	    filters[0] = emoticonFilter;
	    editText.setFilters(filters);

		// Show the initial text, if any, with the cursor at its end
		if (this.initialText != null) {
			editText.setText(this.initialText);
			// Puts the cursor after the last character, so typing appends to the existing text.
			editText.setSelection(editText.getText().length());
		}
		setView(textEntryView);

		// Set up the OK button
		setButton(DialogInterface.BUTTON_POSITIVE, res
				.getString(R.string.tfp_misc_ok),
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog,
							int whichButton) {
						// Get the value entered by the user
						String value = editText.getText().toString();
						// An empty field stores an empty string as the contents; the value is
						// never null.
						annotationTarget.setContents(value);
						// Make sure that the view state reflects
						// the modified data model
						view.invalidate();
					} // onClick()
				} );

		// Set up the Cancel button
		setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.tfp_misc_cancel),
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog,
							int whichButton) {
						// Cancel the dialog without changing the annotation
						cancel();
					} // onClick()
				} );
	}
	
	/**
	 * The keyboard is requested after a 100 ms delay, because focus and the soft input request can
	 * be ignored while the dialog window is still being attached.
	 */
	@Override
	public final void show() {
		super.show();
		
	    if( null != editText ) {
	        editText.postDelayed( new Runnable() {
	            public void run() {
	                editText.requestFocus();
	                InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                SoftInputUtils.showSoftInput(inputManager, editText, 0, null);
	            }
	        }, 100);
	    }
	}
	
} // EditTextDialog
