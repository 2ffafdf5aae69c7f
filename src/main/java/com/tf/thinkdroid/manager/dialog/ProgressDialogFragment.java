package com.tf.thinkdroid.manager.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tf.thinkdroid.manager.R;

public class ProgressDialogFragment extends TFDialogFragment {

	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * -1 means no title; progress and max of -1 mean no value has been saved yet.
	 */
	private int titleResId = -1;
	private boolean indeterminate = true;
	private boolean showProgressNumber;
	private String message;

	private int progress = -1;
	private int max = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			titleResId = bundle.getInt("titleResId", -1);
			message = bundle.getString("message");
			// The key is spelled "indeteminate" in both writer and reader; changing one alone
			// breaks determinate mode.
			indeterminate = bundle.getBoolean("indeteminate", true);
			showProgressNumber = bundle.getBoolean("displayProgressNumber", true);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(this.getActivity());

		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(indeterminate);

		// Saved progress and max override the argument values below, so a recreated bar resumes
		// where it was.
		if (savedInstanceState != null) {
			max = savedInstanceState.getInt("max");
			progress = savedInstanceState.getInt("progress");
		}
		if (titleResId != -1) {
			dialog.setTitle(titleResId);
		}
		if (indeterminate == false) {
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				// Arguments always hold max 0 from showDeterminate, so the real max comes only
				// from updateProgress.
				dialog.setMax(bundle.getInt("max", 0));
			}

			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);

			if (showProgressNumber == false) {
				// A null format hides the "n/max" text beside the bar.
				dialog.setProgressNumberFormat(null);
			}
			if (progress != -1) {
				dialog.setProgress(progress);
			}
			if (max != -1) {
				dialog.setMax(max);
			}
		}
		if (message != null) {
			dialog.setMessage(message);
		} else {
			// With no message the default processing text is used.
			dialog.setMessage(this.getActivity().getString(R.string.msg_processing));
		}
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		bundle.putInt("max", max);
		bundle.putInt("progress", progress);
	}

	/**
	 * Shows an indeterminate progression dialog. When the dialog was showing,
	 * it uses existing dialog instead of creating a new dialog.
	 * 
	 * @param fm
	 *            - FragmentManager
	 * @param cancelListener
	 *            - Dialog cancel listener
	 * @param message
	 *            - progress message
	 */
	public static void showIndeterminate(FragmentManager fm, DialogInterface.OnCancelListener cancelListener,
			String message) {
		// Indeterminate progress style.
		ProgressDialogFragment.show(fm, cancelListener, -1, message);
	}

	/**
	 * Shows a determinate progression dialog, which contains a progress bar and
	 * indicator. If the dialog is already added, nothing is done.
	 * 
	 * @param fm
	 *            - FragmentManager
	 * @param cancelListener
	 *            - dialog cancel listener
	 * @param titleResId
	 *            - title resource id
	 */
	public static void showDeterminate(FragmentManager fm, DialogInterface.OnCancelListener cancelListener,
			int titleResId) {
		// Shows nothing if a progress fragment with the tag is already added; a found but detached
		// one is reused with new arguments.
		if (fm != null) {
			ProgressDialogFragment fragment = (ProgressDialogFragment) fm
					.findFragmentByTag("ProgressDialogFragment");

			if (fragment != null) {
				if (fragment.isAdded()) {
					return;
				}
			} else {
				fragment = new ProgressDialogFragment();
			}

			Bundle args = new Bundle();
			args.putInt("titleResId", titleResId);
			args.putBoolean("indeteminate", false);
			args.putInt("max", 0);
			args.putInt("progress", 0);

			try {
				// setArguments throws once the fragment's state is saved; the error is only logged
				// and the old arguments stay.
				fragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment.setCancelable(true);
			fragment.cancelListener = cancelListener;

			// Only fragments not yet added reach here, so this check always passes.
			if (!fragment.isVisible()) {
				try {
					FragmentTransaction ft = fm.beginTransaction();
					ft.add(fragment, "ProgressDialogFragment");
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the progress dialog. If the dialog is already added, nothing is
	 * done.
	 * 
	 * @param fm
	 *            - FragmentManager
	 * @param cancelListener
	 *            - dialog cancel listener
	 * @param titleResId
	 *            - title resource id, -1 for no title
	 * @param message
	 *            - progress message
	 */
	public static void show(FragmentManager fm, DialogInterface.OnCancelListener cancelListener, int titleResId,
			String message) {
		// Same reuse rule as showDeterminate, but the dialog stays indeterminate because the
		// arguments carry no "indeteminate" key.
		if (fm != null) {
			ProgressDialogFragment fragment = (ProgressDialogFragment) fm
					.findFragmentByTag("ProgressDialogFragment");

			if (fragment == null) {
				fragment = new ProgressDialogFragment();
			} else {
				if (fragment.isAdded()) {
					return;
				}
			}
			Bundle args = new Bundle();
			args.putString("message", message);
			args.putInt("titleResId", titleResId);

			try {
				fragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment.setCancelable(true);
			fragment.cancelListener = cancelListener;

			if (!fragment.isVisible()) {
				try {
					FragmentTransaction ft = fm.beginTransaction();
					ft.add(fragment, "ProgressDialogFragment");
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}
	}

	/**
	 * Update progressbar for the determinate progression dialog.
	 * 
	 * @param fm
	 *            - FragmentManager
	 * @param progress
	 *            - current progress value
	 * @param max
	 *            - max progress value
	 */
	public static void updateProgress(FragmentManager fm, int progress, int max) {
		// fm is not null-checked here, unlike the other helpers.
		ProgressDialogFragment progressFragment = (ProgressDialogFragment) fm
				.findFragmentByTag("ProgressDialogFragment");
		if (progressFragment != null && progressFragment.isAdded()) {
			ProgressDialog dialog = (ProgressDialog) progressFragment.getDialog();
			if (dialog != null) {
				// Progress and max are also kept in fields so onSaveInstanceState can restore
				// them; they are set only when a dialog exists.
				progressFragment.progress = progress;
				dialog.setProgress(progress);
			}

			dialog = (ProgressDialog) progressFragment.getDialog();
			if (dialog != null) {
				progressFragment.max = max;
				dialog.setMax(max);
			}
		}
	}

	/**
	 * Dismiss the dialog.
	 * 
	 * @param fm
	 *            - FragmentManager
	 */
	public static void dismissProgress(FragmentManager fm) {
		if (fm != null) {
			ProgressDialogFragment progressFragment = (ProgressDialogFragment) fm
					.findFragmentByTag("ProgressDialogFragment");
			if (progressFragment != null && progressFragment.isAdded()) {
				// Allows dismissal after state is saved, so a background task can close it at any
				// time.
				progressFragment.dismissAllowingStateLoss();
			}
		}
	}
}
