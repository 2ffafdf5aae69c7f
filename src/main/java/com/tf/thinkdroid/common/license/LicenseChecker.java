package com.tf.thinkdroid.common.license;

/**
 * Interface for LicenseChecker.
 */
public interface LicenseChecker {
	/**
	 * Release system resources
	 */
	void release();

	/**
	 * Method for checking apk's verification from official android market.
	 * 
	 * @param listener
	 *            listener that will listen the result of license check.
	 */
	void checkLicense(LicenseResultListener listener);
}
