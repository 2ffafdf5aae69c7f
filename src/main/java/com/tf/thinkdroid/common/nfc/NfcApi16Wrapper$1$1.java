/*
 * Shows the short msg_not_able_send toast on its handler's activity; it is posted when the
 * provider returns no beam Uris.
 */
package com.tf.thinkdroid.common.nfc;

import android.widget.Toast;

import com.tf.thinkdroid.common.R;

final class NoUrisToastRunnable implements Runnable {
	final BeamUrisCallbackHandler outer;
	NoUrisToastRunnable(BeamUrisCallbackHandler outer) {
		this.outer = outer;
	}
	@Override
	public final void run() {
		Toast.makeText(this.outer.activity, this.outer.activity.getString(R.string.msg_not_able_send), Toast.LENGTH_SHORT).show();
	}
}
