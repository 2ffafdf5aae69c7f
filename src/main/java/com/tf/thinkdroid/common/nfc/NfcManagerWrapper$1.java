/*
 * Builds the outgoing NDEF message for API 14 beam from the provider's payload and id, tagging the
 * record with the stored MIME type.
 */
package com.tf.thinkdroid.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import java.nio.charset.Charset;

// API 14
final class NdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {

	private final BeamTarget target;
	private final AbstractBeamActivity beamProvider;
	private final String mimeType;
	
	NdefMessageCallback(BeamTarget beamTarget, AbstractBeamActivity beamProvider, String mimeType) {
		this.target = beamTarget;
		this.beamProvider = beamProvider;
		this.mimeType = mimeType;
	}
	
	@Override
	public final NdefMessage createNdefMessage(NfcEvent event) {
		byte[] message = this.beamProvider.createMessage();
		// A null payload means nothing is pushed, and the id and MIME type are then never read.
		if(message == null) {
			return null;
		}
		
		NdefMessage m = null;
		byte[] id = this.beamProvider.createId();
		byte[] mimeData = this.mimeType.getBytes(Charset.forName("US-ASCII"));
		// Type name format 2 is MIME media in NDEF, so the ASCII bytes of the MIME type form the
		// record type.
		NdefRecord record = new NdefRecord((short)2, mimeData, id, message);
		m = new NdefMessage(new NdefRecord[] {record});
		return m;
	}
}
