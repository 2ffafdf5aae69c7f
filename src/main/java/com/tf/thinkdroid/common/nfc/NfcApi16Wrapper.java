/*
 * Registers the API 16 beam-Uris callback by reflection. It looks up NfcAdapter's
 * CreateBeamUrisCallback interface and its setBeamPushUrisCallback method at runtime. It then
 * wraps a BeamUrisCallbackHandler in a dynamic proxy that implements that interface and installs
 * the proxy for the activity. It uses the adapter set by the inherited initialize, and it
 * registers only the Uri callback, not the NDEF message or push-complete callbacks.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.tf.base.DebugLog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class NfcApi16Wrapper extends NfcManagerWrapper {
	
	NfcApi16Wrapper() {
	}

	@Override
	public final boolean enableBeam(BeamTarget beamTarget, AbstractBeamActivity beamProvider, String mimeType, Activity activity, Activity... activities) {
		// Registration is allowed only on the main thread; any other thread gets false.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			if (DebugLog.isDebugEnabled())
				Log.w("NfcAPIWrapper", "This should be called at UI thread.");
			return false;
		} else {
			// API 16
			boolean result = true;
			
			try {
				Class clsCreateBeamUrisCallback = Class.forName("android.nfc.NfcAdapter$CreateBeamUrisCallback");
				final Method setBeamPushUrisCallback = this.nfcAdapter.getClass().getMethod("setBeamPushUrisCallback", clsCreateBeamUrisCallback, Activity.class);
				Object proxy = Proxy.newProxyInstance(clsCreateBeamUrisCallback.getClassLoader(), new Class[] {clsCreateBeamUrisCallback}, new BeamUrisCallbackHandler(this, beamProvider, activity));
				setBeamPushUrisCallback.invoke(nfcAdapter, proxy, activity);
			} catch (Exception e) {
				if(DebugLog.isDebugEnabled()) {
					e.printStackTrace();
				}
				result = false;
			}
			
			return result;
		}
	}
}
