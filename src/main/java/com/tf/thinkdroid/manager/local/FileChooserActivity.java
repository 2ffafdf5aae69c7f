/*
 * Hosts a single FileBrowseFragment as the whole content view, passing the launching intent's
 * extras to it unchanged as its arguments.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * Chooses a file: a FileBrowseFragment, given the intent's extras ("initFileType") as its
 * arguments.
 */
public class FileChooserActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start, because after recreation the fragment manager restores the
		// fragment itself.
		if (savedInstanceState == null) {
			Fragment f = new FileBrowseFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f, "FileBrowseFragment").commit();
		}
	}
}
