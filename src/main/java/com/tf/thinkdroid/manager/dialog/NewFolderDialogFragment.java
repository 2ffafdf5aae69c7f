/*
 * Asks the user for a new folder name and hands the accepted name to folderNameListener. Each edit
 * goes through afterTextChanged, which trims the text, and then validateName, which checks the
 * name with FileUtils.isValidFileName and against the lower-cased existing names. The result
 * enables or disables the OK button and may show a toast. onStart fetches the OK button, disables
 * it and revalidates the stored name silently. Because the fragment is retained, the inflated
 * view, the EditText and currentName survive recreation, and onCreateDialog moves the same view
 * into the new dialog.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tf.thinkdroid.bridge.wrapper.BridgeCompat;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.util.FileNameFilter;
import com.tf.thinkdroid.manager.util.TextLengthFilter;

import java.util.ArrayList;
import java.util.Locale;

public class NewFolderDialogFragment extends TFDialogFragment implements
		DialogInterface.OnClickListener, TextWatcher {

	private Button positiveButton;
	/**
	 * Read from the "exist_names" argument; lookups use the text lower-cased with Locale.US, so a
	 * match needs lower-case entries, e.g. typing "Photos" looks up "photos".
	 */
	private ArrayList existNames;
	/**
	 * Last validated, trimmed text; starts empty and is the value submitted on OK.
	 */
	String currentName = "";
	public TextSubmitListener folderNameListener;
	private Toast toast;

	private EditText nameEditText;
	private View dialogView;

	public NewFolderDialogFragment() {
		this.mShowKeyboardOnResume = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps dialogView, nameEditText and currentName when the activity is recreated.
		this.setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;

		if (savedInstanceState != null) {
			// on Android 4.4 (API 19) a restored dialog is dismissed instead of recreated
			if (Build.VERSION.SDK_INT == 19) {
				this.dismiss();
				return null;
			}
		}

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Without arguments existNames stays null and the duplicate check is skipped.
			existNames = bundle.getStringArrayList("exist_names");
		}

		Activity activity = this.getActivity();

		AlertDialog.Builder promptDialogBuilder = new AlertDialog.Builder(activity);

		promptDialogBuilder.setTitle(R.string.new_folder_title);

		// Both buttons are handled by this fragment's onClick, which tells them apart by the which
		// value.
		promptDialogBuilder.setPositiveButton(R.string.ok, this);
		promptDialogBuilder.setNegativeButton(R.string.cancel, this);

		/**
		 * If dialogView is not null, it reuses dialogView
		 */
		if (dialogView != null) {
			try {
				// A view can have only one parent, so the reused view must be detached from the
				// old dialog before setView, or adding it again throws an IllegalStateException.
				ViewGroup temp = (ViewGroup) dialogView.getParent();
				if (temp != null) {
					temp.removeView(dialogView);
				}
				promptDialogBuilder.setView(dialogView);
			} catch (Exception e) {
				e.printStackTrace();
				dialogView = null;
			}
			// Posted so the silent revalidation runs later on the UI thread instead of during
			// dialog creation.
			dialogView.post(new Runnable() {

				@Override
				public void run() {
					validateName(currentName, false);
				}
			});
		}

		if (dialogView == null) {
			
			// First creation: inflate and configure the field, then restore currentName with the
			// cursor placed at its end.
			View view = LayoutInflater.from(activity).inflate(R.layout.enter_text, null);
	
			nameEditText = (EditText) view.findViewById(R.id.enter_text);
			nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			nameEditText.setHint(R.string.new_folder_hint);
			nameEditText.setPrivateImeOptions("com.pantech.skyime.noEmoji");
            
            // When BridgeCompat.isFlagSet() returns true, the input type and the private IME
            // options above are replaced.
            if (BridgeCompat.isFlagSet()) {
                nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                nameEditText.setPrivateImeOptions("inputType=filename");
            }

			// Both filters run on each edit before afterTextChanged sees the text.
			InputFilter[] filters = new InputFilter[2];
			filters[0] = new TextLengthFilter(activity);
			filters[1] = new FileNameFilter(activity);
			nameEditText.setFilters(filters);
			promptDialogBuilder.setView(view);
	        nameEditText.setText(currentName);
	        nameEditText.setSelection(currentName.length());

	        this.dialogView =  view;
		}
		
		// A watcher is added on every creation; onDestroyView removes it, so a reused EditText
		// does not collect duplicate watchers.
		nameEditText.addTextChangedListener(this);
        dialog = promptDialogBuilder.create();
		// Touches outside do not close the dialog; only the buttons or cancel do.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		AlertDialog dialog = (AlertDialog) this.getDialog();
		if (dialog != null) {
			this.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// Starts disabled so an empty or unchecked name cannot be submitted; validateName
			// enables it again when currentName passes, with no toast.
			positiveButton.setEnabled(false);
			validateName(currentName, false);
		}
	}

	public EditText getFocusableEditText() {
		return nameEditText;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (nameEditText != null) {
			nameEditText.removeTextChangedListener(this);
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean value = false;
		// -1 is DialogInterface.BUTTON_POSITIVE; only OK submits, and both buttons dismiss.
		if (which == -1) {
			value = true;
		}

		if (value) {
			if (folderNameListener != null) {
				// Submits the trimmed text that was validated last, not the raw field contents.
				folderNameListener.onTextSubmitted(currentName);
			}
		}
		dialog.dismiss();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		String text = null;

		try {
			if (editable != null) {
				text = editable.toString();
			}

			// E.g. "  Photos " is trimmed to "Photos" before it is validated and stored.
			if (text != null && text.length() > 0) {
				text = text.trim();
			} else {
				text = "";
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// showAlert is true for user edits, so invalid or duplicate names produce a toast.
		validateName(text, true);
	}

	/**
	 * Checks valid file name and setting positive Button
	 * 
	 * @param text
	 * @param showAlert
	 *            - shows a toast when the name is invalid or already exists
	 */
	final void validateName(String text, boolean showAlert) {
		if (text == null) {
			text = "";
		}
		boolean isValid = false;
		boolean isExist = false;
		try {
			// name is not empty
			if (TextUtils.isEmpty(text) == false) {

				// Invalid
				isValid = FileUtils.isValidFileName(text);
				if (isValid == false && showAlert) {
					showToast(R.string.msg_invalid_filename);
				}
				// Exist
				if (isValid && existNames != null) {
					// The duplicate check runs only for a name that is already valid.
					isExist = existNames.contains(text.toLowerCase(Locale.US));
					if (isExist && showAlert) {
						showToast(R.string.msg_exist_folder_name);
					}

				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Stored even when invalid, so a recreated dialog shows the last typed text.
		currentName = text;

		if (positiveButton != null) {
			boolean enable = isValid && !isExist;
			positiveButton.setEnabled(enable);
			// Focusability follows the enabled state, so a disabled OK button cannot take focus.
			positiveButton.setFocusable(enable);

		}
	}

	/**
	 * Toast! It doesn't make a multiple toasts. It just change existing toast.
	 * 
	 * @param resId
	 *            - resourceId
	 */
	private void showToast(int resId) {
		// One Toast is reused; setText swaps the message of the existing toast.
		if (toast != null) {
			toast.setText(resId);
		} else {
			toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
			toast.show();
		}
		toast.show();
	}
}
