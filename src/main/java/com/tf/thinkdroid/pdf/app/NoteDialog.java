/*
 * Shows an alert dialog with one text field, pre-filled with a note's existing text, and hands the
 * edited text to a NoteListener when OK is pressed. The constructor keeps the original text so the
 * OK handler can compare against it. show() then focuses the field and raises the soft keyboard
 * once the window is up.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Dialog for adding/editing a note.
 * 
 */
public final class NoteDialog extends AlertDialog {
	/**
	 * Original text, kept so OK can detect an edit; when null the field starts empty, and any OK
	 * then reports, since a non-null string never equals null.
	 */
	String text;
	/**
	 * When true, OK reports the text even if it is unchanged.
	 */
	boolean alwaysSave;
	NoteListener listener;
	EditText editText;
	
	protected NoteDialog(Context context, String text, boolean alwaysSave, NoteListener listener) {
		super(context);
		this.text = text;
		this.alwaysSave = alwaysSave;
		this.listener = listener;

		setTitle(R.string.tfp_misc_note);
		final Resources r = context.getApplicationContext().getResources();
		View v = getLayoutInflater().inflate(R.layout.tfp_note_dialog_edit_text, null);
		editText = (EditText)v.findViewById(R.id.tfp_note_dialog_edit_text);

		/*
		 * disable emoticon input.
		 */
		editText.setPrivateImeOptions("disableEmoticonInput=true;");
		EmoticonInputFilter emoticonInputFilter = new EmoticonInputFilter(context);
		// Text is limited to 5000 characters; the emoticon filter comes first in the array and
		// runs before the length limit.
		TextLengthFilter textLenFilter = new TextLengthFilter(context, 5000);
		editText.setFilters(new InputFilter[] {emoticonInputFilter, textLenFilter});

		if (this.text != null) {
			editText.setText(this.text);
			// Puts the cursor after the pre-filled text.
			editText.setSelection(editText.getText().length());
		}
		setView(v);
		setButton(DialogInterface.BUTTON_POSITIVE,
				r.getString(R.string.tfp_misc_ok),
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int whichButton) {
						String newText = editText.getText().toString();
						if (NoteDialog.this.listener != null
								&& (NoteDialog.this.alwaysSave || !newText.equals(NoteDialog.this.text))) {
							NoteDialog.this.listener.onNoteEntered(newText);
						}
					}
				});
		setButton(DialogInterface.BUTTON_NEGATIVE,
				r.getString(R.string.tfp_misc_cancel),
				new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int whichButton) {
						NoteDialog.this.cancel();
					}
				});
	}

	/**
	 * Shows the dialog, then focuses the text field and brings up the soft
	 * keyboard after a short delay.
	 */
	@Override
	public final void show() {
		super.show();
		if (editText != null) {
			// Runs 100 ms after super.show(), so focus and keyboard are requested once the
			// dialog's window is showing.
			editText.postDelayed(new Runnable() {
				public final void run() {
					editText.requestFocus();
					((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
				}
			}, 100);
		}
	}
}
