/*
 * Hosts a RecentFragment that fills the activity. The fragment is added only on first creation,
 * because on recreation the fragment manager restores the existing one under the same tag.
 */
package com.tf.thinkdroid.manager.content;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * The recent files on its own screen: a RecentFragment, given the intent's extras
 * as its arguments.
 */
public class RecentActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment f = new RecentFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f, "RecentFragment").commit();
		}
	}
}
