package com.tf.thinkdroid.manager.viewer;

/**
 * Holds only the identifier. The flag itself is resolved at run time and may differ by
 * orientation.
 */
public final class R$bool {
	
	/** true if the device current orientation supports tablet mode */
	public static final int isTablet = 2131427328;
}
