/*
 * Exposes the debug-logging switch as a constant, read once when this class is initialised.
 */
package com.lordedor.office;

import com.tf.base.DebugLog;

public class Constants {
	/**
	 * Debug mode
	 */
	public static final boolean DEBUG = DebugLog.isDebugEnabled();
}
