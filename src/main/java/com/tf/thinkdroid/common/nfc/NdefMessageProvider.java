/*
 * Contract for the payload and the record id of an outgoing NDEF record.
 */
package com.tf.thinkdroid.common.nfc;

public abstract interface NdefMessageProvider {
	public byte[] createId();
	
	public byte[] createMessage();
}
