/*
 * Base for beam content providers. It is not itself an Activity; it keeps the host activity for
 * subclasses and callbacks to use.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbstractBeamActivity implements NdefMessageProvider, BeamUrisProvider, NdefPushCompleteListener {
	protected Activity mActivity = null;
	
	public AbstractBeamActivity(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Does nothing here; a subclass can override it to receive a bundle.
	 */
	public void setBundle(Bundle bundle) {

	}
	
	public Activity getActivity() {
		return mActivity;
	}
}
