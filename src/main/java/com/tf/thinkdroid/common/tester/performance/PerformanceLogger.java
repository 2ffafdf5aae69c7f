package com.tf.thinkdroid.common.tester.performance;

/**
 * PerformanceMonitor의 로그를 기록하는 logger 객체의 interface이다.
 * 
 * @see {@link LogcatLogger}
 * @see {@link PerformanceMonitor}
 */
interface PerformanceLogger {
	/**
	 * 메시지를 로그로 기록한다.
	 */
	void log(String message);
}
