/*
 * Empty marker type that is passed as the beam target to the NFC wrappers.
 */
package com.tf.thinkdroid.common.nfc;

public interface BeamTarget {
	
}
