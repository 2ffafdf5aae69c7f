/*
 * Gets the default NfcAdapter through the static lookup for SDK levels 9 to 13. initialize returns
 * true only if an adapter exists, and enableBeam stays the base version, which returns false.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.util.Log;

final class NfcApi9Wrapper extends NfcWrapper {
	private NfcAdapter nfcAdapter = null;
	
	@Override
	public final boolean initialize(Activity activity) {
		try {
			nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
		} catch(SecurityException e) {
			Log.w("NfcAPIWrapper", e);
			return false;
		} catch(NoSuchMethodError e) {
			Log.w("NfcAPIWrapper", e);
			return false;
		}
		return nfcAdapter != null ? true : false;
	}
}
