package com.tf.thinkdroid.common.license;

/**
 * Salt used by the obfuscator of the license policy.
 */
final class LicenseSalt {

	static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0,
	        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	        0, 0 };
}
