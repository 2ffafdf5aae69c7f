package com.tf.common;

/**
 * Implemented in native code.
 */
public class ModuleInfo {
	
	/** 네이티브 로그 출력 */
	public static native void log_TfoWrite();
}
