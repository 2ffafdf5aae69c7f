/*
 * Hosts one LocalFragment under the tag "LocalFragment" with the intent's extras as its arguments.
 * The back key goes to that fragment's fileController before the activity handles it.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * The storage screen on its own: a LocalFragment, given the intent's extras ("initDirPath") as its
 * arguments.
 */
public class LocalActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, when the fragment manager brings the fragment back by itself.
		if (savedInstanceState == null) {
			Fragment f = new LocalFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f, "LocalFragment").commit();
		}
	}

	/** The file browser takes the back key first: with the "to parent" preference it goes up a folder. */
	@Override
	public void onBackPressed() {
		// The tag must match the one given in onCreate; otherwise the lookup gives null and back
		// always behaves normally.
		LocalFragment f = (LocalFragment) getFragmentManager().findFragmentByTag("LocalFragment");
		// A false answer means fileController used the key itself; true, or no fragment, leaves
		// the key to the activity.
		if (f == null || f.fileController.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
