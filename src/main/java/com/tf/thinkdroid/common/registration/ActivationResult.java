/*
 * Pairs a success flag with either the serial or a failure code.
 */
package com.tf.thinkdroid.common.registration;

public final class ActivationResult {
	boolean success;
	String message;
	
	ActivationResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}
}
