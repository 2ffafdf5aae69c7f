/*
 * Hosts a FavoriteFragment that fills the activity. The fragment is added only on first creation,
 * because after a recreation the fragment manager restores the existing one. The tag makes it
 * possible to find that fragment by name.
 */
package com.tf.thinkdroid.manager.content;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * The favourite files and folders on its own screen: a FavoriteFragment, given the intent's extras
 * as its arguments.
 */
public class FavoriteActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment f = new FavoriteFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f, "FavoriteFragment").commit();
		}
	}
}
