/*
 * Picks OfflineFragment or OnlineFragment by the intent's "offlineMode" flag and places the chosen
 * fragment in the content view, without a tag, with the intent's extras as its arguments.
 */
package com.tf.thinkdroid.manager.online;

import android.app.Fragment;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * An online storage on its own screen: an OnlineFragment for the intent's "onlineTag", or an
 * OfflineFragment when "offlineMode" is set, given the intent's extras as its arguments.
 */
public class OnlineActivity extends LordedorActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// A missing extra counts as false, so the online fragment is the default.
			boolean offline = getIntent().getBooleanExtra("offlineMode", false);
			Fragment f = offline ? new OfflineFragment() : new OnlineFragment();
			f.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
		}
	}
}
