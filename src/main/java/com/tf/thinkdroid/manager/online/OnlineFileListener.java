/*
 * Handles listing events for the online fragment on top of the local listener. A successful
 * listing goes through the inherited handling. A listing error starts a logout task whose callback
 * shows a connection-failure toast, then either switches to the offline fallback or finishes the
 * activity. Directory changes also hide the loading view and stop the refresh indicator while a
 * refresh is pending.
 */
package com.tf.thinkdroid.manager.online;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.local.LocalFragmentListener;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

final class OnlineFileListener extends LocalFragmentListener {
	final OnlineFragment onlineFragment;

	private OnlineFileListener(OnlineFragment onlineFragment) {
		super(onlineFragment);
		this.onlineFragment = onlineFragment;
	}

	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	OnlineFileListener(OnlineFragment onlineFragment, byte unused) {
		this(onlineFragment);
	}

	@Override
	public final void onDirectoryChanged(FileEntry curDir, FileEntry selectedFile, boolean fromHistory) {
		super.onDirectoryChanged(curDir, selectedFile, fromHistory);

		// The indicators are cleared only when a refresh was pending; the flag itself is left
		// unchanged here.
		if(this.onlineFragment.refreshPending){
			onlineFragment.loadingView.setVisibility(View.GONE);
			onlineFragment.setRefreshing(false);
		}
	}

	@Override
	public final void onListLoaded (FileEntry dir, ArrayList list, Exception ex){
		// no exception
		if (ex == null) {
			super.onListLoaded(dir, list, ex);
		} else { // error
			// The task shows its own progress dialog, and the toast and fallback run only after it
			// posts its result.
			LogoutTask task = new LogoutTask(onlineFragment.getActivity(), onlineFragment.getFragmentManager());
			task.listener = new ResultCallback() {
				@Override
				public void onResult(boolean isSuccess) {
					Toast.makeText(onlineFragment.getActivity(), R.string.msg_uploader_connection_fail, Toast.LENGTH_SHORT).show();
					// The offline view is used only when the service supports it; otherwise the
					// whole activity closes.
					if (onlineFragment.onlineService.isOfflineAvailable()) {
						onlineFragment.showOfflineFallback();
					} else {
						onlineFragment.getActivity().finish();
					}
				}
			};
			// The pool executor lets the task run alongside other tasks instead of queueing behind
			// them on the default serial executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, onlineFragment.onlineService);
		}
	}
}
