/*
 * Base NFC wrapper and factory. getInstance picks a subclass once by SDK level and caches it. The
 * base methods log and return false, which is the result wherever a subclass does not override
 * them.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.tf.base.DebugLog;

class NfcWrapper {
	public static final NfcWrapper getInstance() {
		if(instance == null) {
			// Levels are tested newest first: SDK 15, for example, fails the 16 test and gets
			// NfcManagerWrapper.
			if(Build.VERSION.SDK_INT >= 16) {
				instance = new NfcApi16Wrapper();
			} else if(Build.VERSION.SDK_INT >= 14) {
				instance = new NfcManagerWrapper();
			} else if(Build.VERSION.SDK_INT >= 9) {
				instance =  new NfcApi9Wrapper();
			} else {
				instance = new NfcUnsupportedWrapper();
			}
		}
		return instance;
	}
	
	private static NfcWrapper instance = null;
	
	public boolean initialize(Activity activity) {
		if(DebugLog.isDebugEnabled())
			Log.v("NfcAPIWrapper", "This doesn't support NFC");
		return false;
	}
	
	public boolean enableBeam(BeamTarget beamTarget, AbstractBeamActivity beamProvider, String mimeType, Activity activity, Activity... activities) {
		if(DebugLog.isDebugEnabled())
			Log.v("NfcAPIWrapper", "Version "+Build.VERSION.SDK_INT + " doesn't support NFC");
		return false;
	}
	
}
