/*
 * Hosts an AllFilesFragment that fills the activity. It is added only on first creation, because
 * after recreation the fragment manager restores the existing one. The intent's extras carry the
 * document type through unchanged.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * The all documents of one kind ("initFileType") on its own screen: a AllFilesFragment, given the intent's extras
 * as its arguments.
 */
public class AllFilesActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment f = new AllFilesFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f, "AllFilesFragment").commit();
		}
	}
}
