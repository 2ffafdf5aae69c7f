/*
 * AsyncTask that looks up one query in one language off the UI thread and shows the result in the
 * popup. onPreExecute shows the progress bar, doInBackground calls the popup's dictionaryHelper,
 * and onPostExecute loads the returned HTML into the popup's WebView and hides the bar. Lookup
 * exceptions are turned into localized message strings, so the background step always yields text
 * to display.
 */
package com.tf.thinkdroid.common.widget.wiktionary;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper.ApiException;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper.Languages;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper.ParseException;

/**
 * Background loader for definitions.
 * 
 */
public final class DictionaryLoadTask extends AsyncTask<Object, Object, String> {
	final DictionaryPopup owner;
	
	private final DictionaryPopup popup;
	private String query;
	private Languages language;

	public DictionaryLoadTask(DictionaryPopup owner, DictionaryPopup popup, Languages language, String text) {
		this.owner = owner;
		this.popup = popup;
		this.language = language;
		this.query = text;
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground starts.
		popup.progressBar.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	protected final String doInBackground(Object... unused) {
		return fetchDefinition();
	}

	/**
	 * Never returns null: ApiException gives the invalid-response message, while ParseException or
	 * a null lookup result gives the no-results message with the query HTML-escaped, so "a<b" is
	 * inserted as "a&lt;b".
	 */
	private final String fetchDefinition() {
		String result = null;
		final Context context = popup.context;
		final Resources resources = context.getResources();
		final Languages language = this.language;
		final String query = this.query;
		
		if (query != null) {
			try {
				result = popup.dictionaryHelper
						.lookup(language, query);
			} catch (ApiException e) {
				result = resources
						.getString(R.string.msg_dictionary_invalid_response);
				Log.e("PopupDictionary", "Problem making wiktionary request",
						e);
			} catch (ParseException e) {
				result = resources.getString(
						R.string.msg_dictionary_no_results,
						TextUtils.htmlEncode(query));
				Log.e("PopupDictionary", "Problem making wiktionary request",
						e);
			}
		}

		if (result == null) {
			// When the query itself is null, null is passed as the format argument.
			result = resources.getString(R.string.msg_dictionary_no_results,
					query == null ? null : TextUtils.htmlEncode(query));
		}

		// Cancel the task if the popup is no longer focusable.
		if (!popup.popupWindow.isFocusable()) {
			// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so this result
			// is never shown.
			cancel(true);
		}

		return result;
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {}

	@Override
	protected final void onPostExecute(String result) {
		// We have the definition... display it.
		popup.webView.loadDataWithBaseURL("wiktionary", result,
				"text/html", "utf-8", null);
		// INVISIBLE keeps the bar's space in its centred layout instead of removing it.
		popup.progressBar.setVisibility(ProgressBar.INVISIBLE);
	}
}
