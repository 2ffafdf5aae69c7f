/*
 * Callback contract that is invoked after an NDEF push finishes.
 */
package com.tf.thinkdroid.common.nfc;

public abstract interface NdefPushCompleteListener {
	public abstract void onNdefPushComplete();
}
