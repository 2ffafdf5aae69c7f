/*
 * Single-method contract for supplying the file Uris to send over Android Beam.
 */
package com.tf.thinkdroid.common.nfc;

import android.net.Uri;

public abstract interface BeamUrisProvider {
	public abstract Uri[] createBeamUris();
}
