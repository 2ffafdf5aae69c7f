/*
 * Lists file names and, when one is clicked, opens it from the mDir directory with whatever app
 * handles a view intent for its file URI.
 */
package com.lordedor.office;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class LordedorViewerFolderListActivity extends ListActivity {
	private File mDir;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each list item must be a String file name. If no app can handle the file, a short toast is
	 * shown instead of letting the exception escape.
	 */
	public void onItemClick(int position, long id) {
		String selectedFileName = (String) getListView().getItemAtPosition(
				position);
		final Uri uri = Uri
				.fromFile(new File(mDir, selectedFileName));
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivityForResult(intent, 0);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, "Activity not found for this file.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
