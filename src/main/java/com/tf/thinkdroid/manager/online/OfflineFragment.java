/*
 * Builds, in code and without a layout resource, a centred TextView that holds the offline message
 * and returns it as the fragment's whole view.
 */
package com.tf.thinkdroid.manager.online;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.thinkdroid.manager.viewer.R;

/**
 * Shown in place of an online storage list when the service is offline (every service is, here:
 * see OnlineService): a line saying so.
 */
public class OfflineFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built from the activity, so the fragment must be attached when its view is created.
		TextView message = new TextView(getActivity());
		message.setGravity(Gravity.CENTER);
		message.setText(R.string.msg_offline);
		return message;
	}
}
