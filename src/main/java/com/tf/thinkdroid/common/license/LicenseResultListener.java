package com.tf.thinkdroid.common.license;

/**
 * Interface for listening license check result.
 */
public interface LicenseResultListener {
	
	/**
	 * Called when the license checker callback reports that access is allowed
	 * or not allowed.
	 * <p>
	 * Both are invoked through a {@link android.os.Handler}.
	 * @param result
	 *             result of license check
	 */
	public void onResult(final boolean result);
	
	/**
	 * Called when the license checker callback reports an application error.
	 * <p>
	 * It is invoked through a {@link android.os.Handler}.
	 * 
	 * @param errorCode
	 *             error code of license check
	 */
	public void onError(final int errorCode);
}
