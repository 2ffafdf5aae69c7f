/*
 * Shows a reusable alert dialog with an optional title, message and up to two buttons, kept as a
 * retained fragment under the tag "MessageDialogFragment". The static show delegates to
 * showDialog, which reuses a fragment already registered under that tag or creates one, with the
 * texts in its arguments. In both cases the click listener is attached to the instance afterwards.
 * onCreateDialog rebuilds the dialog from those arguments. Each button forwards its click to the
 * shared listener and then dismisses, unless ManagerUtils.shouldPreventMultiTap() reports a
 * repeated tap.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tf.thinkdroid.manager.util.ManagerUtils;

public class MessageDialogFragment extends TFDialogFragment {

	/**
	 * Not stored in the arguments, so it outlives activity recreation only because the instance is
	 * retained; both buttons share it and tell themselves apart by the which value.
	 */
	DialogInterface.OnClickListener clickListener;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * show MessageDialog. This method is just to make it easier to use
	 * showDialog() that has default value.
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param positiveLabel
	 * @param negativeLabel
	 * @param clickListener
	 */
	public static final void show(Activity activity, String title, String message,
			String positiveLabel, String negativeLabel, AlertDialog.OnClickListener clickListener) {
		// An iconAttr of -1 makes onCreateDialog skip the icon, and no cancel listener is passed.
		MessageDialogFragment.showDialog(activity, title, message, positiveLabel, negativeLabel, -1,
				clickListener, null);
	}

	/**
	 * show MessageDialog.
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param positiveLabel
	 * @param negativeLabel
	 * @param iconAttr
	 * @param clickListener
	 * @param cancelListener
	 */
	private static void showDialog(Activity activity, String title, String message,
			String positiveLabel, String negativeLabel, int iconAttr,
			AlertDialog.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
		MessageDialogFragment messageFragment = null;

		FragmentManager fm = activity.getFragmentManager();

		// When a fragment with this tag is already present, its arguments are left as they are and
		// only its click listener is replaced, so the second call's title and message are not
		// shown.
		messageFragment = (MessageDialogFragment) fm.findFragmentByTag("MessageDialogFragment");
		if (messageFragment == null) {
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("message", message);
			args.putString("positive", positiveLabel);
			args.putString("negative", negativeLabel);
			args.putInt("iconAttr", iconAttr);
			messageFragment = new MessageDialogFragment();
			try {
				messageFragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(messageFragment, "MessageDialogFragment");
			// commitAllowingStateLoss lets the dialog be added even after the activity has saved
			// its state, at the cost of losing the transaction if that state is restored.
			ft.commitAllowingStateLoss();
		}

		// The listener is read only when a button is clicked, so setting it after the asynchronous
		// commit still takes effect.
		messageFragment.clickListener = clickListener;
		messageFragment.cancelListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the listener fields, which are not in the arguments, across
		// configuration changes.
		this.setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;

		Bundle bundle = this.getArguments();
		if (bundle == null) {
			return null;
		}
		String explanation = bundle.getString("title");
		String message = bundle.getString("message");
		String positiveLabel = bundle.getString("positive");
		String negativeLabel = bundle.getString("negative");

		AlertDialog.Builder promptDialogBuilder = new AlertDialog.Builder(getActivity());

		// The icon is applied only together with a title; an iconAttr of -1 means no icon.
		if (explanation != null) {
			promptDialogBuilder.setTitle(explanation);
			int iconAttr = bundle.getInt("iconAttr");
			if (iconAttr != -1) {
				promptDialogBuilder.setIconAttribute(iconAttr);
			}
		}
		if (message != null) {
			promptDialogBuilder.setMessage(message);
		}
		if (positiveLabel != null) {
			promptDialogBuilder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// When the guard reports a repeated tap, the click is ignored completely,
					// including the dismiss.
					if (!ManagerUtils.shouldPreventMultiTap()) {
						if (clickListener != null) {
							clickListener.onClick(dialog, which);
						}
						dismiss();
					}
				}
			});
		}
		if (negativeLabel != null) {
			promptDialogBuilder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!ManagerUtils.shouldPreventMultiTap()) {
						if (clickListener != null) {
							clickListener.onClick(dialog, which);
						}
						dismiss();
					}
				}
			});
		}

		dialog = promptDialogBuilder.create();
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}
}
