/*
 * Runs a media store count on a background thread. The first selection string goes to
 * MediaQuery.countFiles, and the result is written as plain digits into the text view. The task
 * keeps the application context, not the fragment's activity, for the query. The fragment is kept
 * only to check, once the count arrives, that it is still attached.
 */
package com.tf.thinkdroid.manager;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.tf.thinkdroid.manager.local.MediaQuery;

/**
 * Counts the documents that a media store selection matches, off the main thread, and shows the
 * count in a text view while its fragment is still attached.
 */
final class FileCountTask extends AsyncTask<String, Void, Integer> {
	private final Fragment fragment;
	private final Context context;
	private final TextView countView;

	FileCountTask(Fragment fragment, Context context, TextView countView) {
		this.fragment = fragment;
		this.context = context.getApplicationContext();
		this.countView = countView;
	}

	@Override
	protected Integer doInBackground(String... selections) {
		// Only the first argument is used, so execute must be given at least one selection.
		return MediaQuery.countFiles(context, selections[0]);
	}

	@Override
	protected void onPostExecute(Integer count) {
		// The count can arrive after the fragment has left its activity; in that case the view is
		// left alone.
		if (fragment.isAdded()) {
			countView.setText(String.format("%d", count));
		}
	}
}
