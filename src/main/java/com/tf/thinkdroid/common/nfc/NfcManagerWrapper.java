/*
 * Works with NFC on API 14 and later through the system NfcManager. initialize fetches the default
 * adapter and keeps it. enableBeam uses that adapter, so it must follow a successful initialize;
 * it registers an NDEF message callback and a push-complete callback for the given activity and
 * any extra ones. NfcApi16Wrapper reuses the adapter field.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Looper;
import android.util.Log;

import com.tf.base.DebugLog;

class NfcManagerWrapper extends NfcWrapper {
	/**
	 * Set by initialize; it stays null until then, or when the device has no adapter.
	 */
	protected NfcAdapter nfcAdapter = null;
	
	@Override
	public boolean initialize(Activity activity) {
		try {
			nfcAdapter = ((NfcManager)activity.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
		} catch(SecurityException e) {
			Log.w("NfcAPIWrapper", e);
			return false;
		}
		
		if(nfcAdapter == null) {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean enableBeam(BeamTarget beamTarget, AbstractBeamActivity beamProvider, String mimeType, Activity activity, Activity... activities) {
		// Off the main thread, registration is refused and false is returned.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			if (DebugLog.isDebugEnabled())
				Log.w("NfcAPIWrapper", "This should be called at UI thread.");
			return false;
		} else {
			// API 14
			NdefMessageCallback beamCallback = new NdefMessageCallback(beamTarget, beamProvider, mimeType);
			NdefPushCompleteCallback pushCompleteCallback = new NdefPushCompleteCallback(beamProvider);
			
			nfcAdapter.setNdefPushMessageCallback(beamCallback, activity, activities);
			nfcAdapter.setOnNdefPushCompleteCallback(pushCompleteCallback, activity, activities);
			
			return true;
		}
	}

}
