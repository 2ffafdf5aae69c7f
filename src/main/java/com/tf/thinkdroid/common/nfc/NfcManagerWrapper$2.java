/*
 * Relays the adapter's push-complete event to the provider's onNdefPushComplete and discards the
 * NfcEvent.
 */
package com.tf.thinkdroid.common.nfc;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

// API 14
final class NdefPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {

	private final AbstractBeamActivity beamProvider;
	
	NdefPushCompleteCallback(AbstractBeamActivity beamProvider) {
		this.beamProvider = beamProvider;
	}
	
	@Override
	public final void onNdefPushComplete(NfcEvent event) {
		beamProvider.onNdefPushComplete();
	}
}
