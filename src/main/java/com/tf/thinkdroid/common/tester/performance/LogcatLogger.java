package com.tf.thinkdroid.common.tester.performance;

import android.util.Log;

/**
 * Writes each message to logcat at debug level under a fixed tag.
 */
final class LogcatLogger implements PerformanceLogger {
	final PerformanceMonitor monitor;
	/**
	 * Replaced by the constructor argument.
	 */
	private String tag = "";

	/**
	 * Logger 설정하기. 로깅 TAG 텍스트를 설정한다.
	 * 
	 * @param tag 로깅 텍스트
	 */
	public LogcatLogger(PerformanceMonitor monitor, String tag) {
		this.monitor = monitor;
		this.tag = tag;
	}

    @Override
    public final void log(String message) {
        Log.d(tag, message);
    }

}
