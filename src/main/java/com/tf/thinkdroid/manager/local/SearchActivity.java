/*
 * Hosts a SearchFragment tagged "SearchFragment" as the whole content view, passing the intent's
 * extras through as its arguments.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * The search results for the intent's "keyword" on its own screen: a SearchFragment, given the intent's extras
 * as its arguments.
 */
public class SearchActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start, because a recreated activity gets its fragment back from the
		// fragment manager.
		if (savedInstanceState == null) {
			Fragment f = new SearchFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f, "SearchFragment").commit();
		}
	}
}
