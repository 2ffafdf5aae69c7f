/*
 * Lets the user rename a file or folder and reports the outcome to renameListener as a boolean and
 * the name. The arguments provide the original name, the existing names and a type. Each edit goes
 * through onTextChanged, which normalizes the text, and then validateName, which checks
 * FileUtils.isValidFileName and the lower-cased existing names and enables OK. On OK, if a file's
 * extension changed ignoring case, a MessageDialogFragment asks for confirmation first. The
 * instance is retained, but a dialog restored from saved state is dismissed rather than rebuilt.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class RenameDialogFragment extends TFDialogFragment implements DialogInterface.OnClickListener, TextWatcher {

	private Button positiveButton;
	private ArrayList existNames;
	/**
	 * Receives true with the name when the rename is accepted, and false on cancel or when the
	 * extension change is declined.
	 */
	public ValidationListener renameListener;
	// 0: folder, otherwise a file
	private int fileType = 1;

	private String originalName;
	/**
	 * Null until the first onCreateDialog seeds it with the original name; afterwards it holds the
	 * last normalized text.
	 */
	String currentName = null;

	private Toast toast;

	private EditText nameEditText;
	private View dialogView;

	public RenameDialogFragment() {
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
			// a restored dialog is dismissed instead of recreated
			dismiss();
			return null;
		}

		Bundle bundle = this.getArguments();
		// Arguments must be set before showing: the bundle is used without a null check, and
		// "filename" and "exist_names" are read from it.
		originalName = bundle.getString("filename");
		existNames = bundle.getStringArrayList("exist_names");
		fileType = bundle.getInt("filetype", 1);

		// Only the first creation seeds the name, so a later creation of the retained instance
		// keeps the user's edit.
		if (currentName == null) {
			currentName = originalName;
		}

		AlertDialog.Builder promptDialogBuilder = new AlertDialog.Builder(getActivity());

		promptDialogBuilder.setTitle(R.string.rename_title);
		promptDialogBuilder.setPositiveButton(R.string.ok, this);
		promptDialogBuilder.setNegativeButton(R.string.cancel, this);

		/**
		 * If dialogView is not null, it reuses dialogView
		 */
		if (dialogView != null) {
			try {
				// A view can have only one parent, so the reused view is detached from the
				// previous dialog before it is attached again.
				ViewGroup temp = (ViewGroup) dialogView.getParent();
				if (temp != null) {
					temp.removeView(dialogView);
				}
				promptDialogBuilder.setView(dialogView);
			} catch (Exception e) {
				e.printStackTrace();
				dialogView = null;
			}
			// Posted so the silent revalidation runs later on the UI thread, after creation.
			dialogView.post(new Runnable() {

				@Override
				public void run() {
					validateName(currentName, false);
				}
			});
		}

		if (dialogView == null) {
			
			View view = LayoutInflater.from(getActivity())
					.inflate(R.layout.enter_text, null);
			nameEditText = (EditText) view.findViewById(R.id.enter_text);
			nameEditText.setHint(R.string.rename_label);
			nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// The text is set before the filters and the watcher are installed, so the existing
			// name is neither filtered nor validated here.
			nameEditText.setText(currentName);
			nameEditText.setPrivateImeOptions("com.pantech.skyime.noEmoji");

            if (BridgeCompat.isFlagSet()) {
                nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                nameEditText.setPrivateImeOptions("inputType=filename");
            }

			InputFilter[] filters = new InputFilter[] { new TextLengthFilter(getActivity()),
					new FileNameFilter(getActivity()) };
			nameEditText.setFilters(filters);

			// select the name without its extension
			if (fileType != 0) {
				// E.g. "report.final.docx" selects "report.final"; requiring dotPos > 0 makes a
				// leading-dot name like ".hidden" select everything.
				int dotPos = nameEditText.getText().toString().lastIndexOf(".");
				if (dotPos > 0) {
					nameEditText.setSelection(0, dotPos);
				} else {
					nameEditText.selectAll();
				}
			} else {
				nameEditText.selectAll();
			}
			promptDialogBuilder.setView(view);
			dialogView = view;
		}
		
		// Added after setText so the initial text does not fire onTextChanged.
		nameEditText.addTextChangedListener(this);
        dialog = promptDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		AlertDialog dialog = (AlertDialog) this.getDialog();
		if (dialog != null) {
			this.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// disable in default
			positiveButton.setEnabled(false);
			// An unchanged name keeps OK disabled; a name changed before recreation is revalidated
			// without a toast.
			if (currentName != null && !currentName.equals(originalName)) {
				validateName(currentName, false);
			}
		}
	}

	public EditText getFocusableEditText() {
		return nameEditText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean validated = false;
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button is reported as not validated.
		if (which == -1) {
			validated = true;
		}

		final boolean value = validated;
		Activity activity = getActivity();
		if (activity != null) {
			if (value) {
				boolean changedExtension = false;
				if (fileType != 0) {
					String newName = currentName;
					String originalExt = FileUtils.getExtension(originalName);
					String newExt = FileUtils.getExtension(newName);

					// The comparison ignores case, so changing only the case of the extension does
					// not prompt.
					changedExtension = (originalExt.equalsIgnoreCase(newExt) == false);
				}

				if (changedExtension) {
					// On yes the listener gets true and this dialog closes; on no it gets false
					// and this dialog stays open so the name can be edited.
					MessageDialogFragment.show(getActivity(), null,
							activity.getString(R.string.msg_rename_confirm_extension),
							activity.getString(R.string.yes), activity.getString(R.string.no),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									boolean renamed = false;
									if (which == -1) {
										renamed = true;
									}
									if (renameListener != null) {
										renameListener.onValidated(renamed, currentName);
									}
									if (renamed) {
										dismiss();
									}
								}
							});
				} else {
					// The extension is unchanged or this is a folder: report and close at once.
					renameListener.onValidated(value, currentName);
					dismiss();
				}
			} else {
				renameListener.onValidated(value, currentName);
				dismiss();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Hides the previous edit's toast so it does not outlast the new text.
		if (toast != null) {
			toast.cancel();
		}

		String text = s.toString();
		text = text.trim();
		// Revalidates only when the trimmed text differs from the stored name.
		if (!currentName.equals(text)) {
			String ext = "";
			
			// The name is rebuilt from the trimmed FileUtils.getBaseName result plus a dot and the
			// extension; the extension is looked up only when the text contains a dot and is
			// appended only when it is non-empty.
			if (text.contains(".")) {
			    ext = FileUtils.getExtension(text);
			}
			text = FileUtils.getBaseName(text);
			text = text.trim();
			if (!ext.equals("")) {
				text = text + "." + ext;
			}
			validateName(text, true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Checks valid file name and setting positive Button
	 * 
	 * @param text
	 * @param showAlert
	 *            - shows a toast when the name is invalid or already exists
	 */
	final void validateName(String text, boolean showAlert) {
		boolean isExist = false;
		boolean isValid = false;
		// name is not empty
		if (TextUtils.isEmpty(text) == false) {
			// Invalid
			isValid = FileUtils.isValidFileName(text);

			if ((isValid == false) && (showAlert == true)) {
				showToast(R.string.msg_invalid_filename);
			}
			// Exist
			if (isValid && existNames != null) {
				// Lookup with the text lower-cased under Locale.US, e.g. "Notes.TXT" checks
				// "notes.txt".
				isExist = existNames.contains(text.toLowerCase(Locale.US));
				if (isExist && showAlert) {
					// The toast wording depends on fileType: 0 means folder, anything else means
					// file.
					if (fileType == 0) {
						showToast(R.string.msg_exist_folder_name);
					} else {
						showToast(R.string.msg_exist_file_name);
					}
				}
			}
		}

		boolean enable = isValid && !isExist;
		// Stored even when invalid; OK is enabled only for a valid, non-existing name, so OK
		// reports only names that passed.
		currentName = text;

		if (positiveButton != null) {
			positiveButton.setEnabled(enable);
		}
	}

	/**
	 * Toast! It doesn't make a multiple toasts. It just change existing toast.
	 * 
	 * @param resId
	 *            - resourceId
	 */
	private void showToast(int resId) {
		// One Toast is reused; setText swaps the message instead of stacking toasts.
		if (toast != null) {
			toast.setText(resId);
		} else {
			toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
