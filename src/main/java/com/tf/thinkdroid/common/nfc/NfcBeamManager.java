/*
 * Entry point for enabling beam. It uses the singleton chosen by SDK level and runs initialize
 * again before each enableBeam, so the adapter field is set before any callbacks are registered.
 * Only the provider and the activities are passed on; the target and MIME type are passed as null.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;

public final class NfcBeamManager {
	private NfcWrapper wrapper = null;
	
	public NfcBeamManager() {
		this.wrapper = NfcWrapper.getInstance();
	}
	
	public final boolean initialize(Activity activity) {
		return this.wrapper.initialize(activity);
	}

	public final boolean enableBeam(BeamTarget beamTarget, AbstractBeamActivity beamProvider, String mimeType, Activity activity, Activity... activities) {
		boolean res = initialize(activity);
		if(res) {
			res = this.wrapper.enableBeam(null, beamProvider, null, activity, activities);
		}
		return res;
	}

}
