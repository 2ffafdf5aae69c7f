/*
 * Shows an indeterminate progress dialog with the logout message while the task runs, then
 * dismisses it and reports to the listener. The background step returns null, and onPostExecute
 * ignores the result and always passes true to the callback. A cancel on the dialog cancels the
 * task.
 */
package com.tf.thinkdroid.manager.online;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.dialog.ProgressDialogFragment;

public final class LogoutTask extends AsyncTask<OnlineService, Void, Object>
		implements DialogInterface.OnCancelListener {
	public ResultCallback listener;
	private Context context;
	private FragmentManager fragmentManager;

	public LogoutTask(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	@Override
	protected final void onPreExecute() {
		// Without a context or fragment manager the dialog cannot be shown, so the task cancels
		// itself; a cancelled AsyncTask skips onPostExecute, so the listener is never called.
		if (this.context == null || this.fragmentManager == null) {
			cancel(true);
			return;
		}
		ProgressDialogFragment.showIndeterminate(this.fragmentManager, this,
				this.context.getString(R.string.msg_logout));
		if (this.listener != null) {
		}
	}

	@Override
	protected final Object doInBackground(OnlineService... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ProgressDialogFragment.dismissProgress(this.fragmentManager);
		if (this.listener != null) {
			this.listener.onResult(true);
		}
	}

	/**
	 * The task passes itself to the progress dialog, so cancelling the dialog cancels the task and
	 * suppresses the listener callback.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		cancel(true);
	}
}
