/*
 * Measures document-open time with a lazily created singleton that owns one StopWatch and a Logcat
 * logger. start begins a measurement only when debug logging is on, recordLap logs elapsed
 * milliseconds while enabled, and reset or finish clear the watch, with finish also logging
 * [EXIT]. The enabled flag and the stopwatch are changed under lock.
 */
package com.tf.thinkdroid.common.tester.performance;

import com.tf.base.DebugLog;

/**
 * 문서 열기 성능 측정을 수행하는 모니터이다.
 * 
 * @see {@link StopWatch}
 */
public final class PerformanceMonitor {
	static PerformanceMonitor instance = null;

	StopWatch stopWatch = null;

	PerformanceLogger logger = null;

	Object lock = new Object();
	boolean enabled = false;

	/**
	 * @return {@link #instance}
	 */
	public static PerformanceMonitor getInstance() {
		if (instance == null) {
			synchronized (PerformanceMonitor.class) {
				if (instance == null) {
					instance = new PerformanceMonitor();
                }
			}
		}

		// Each call while a measurement is running ends it silently, so callers get back an idle
		// monitor.
		if (instance.enabled) {
			instance.reset();
		}

		return instance;
	}

	private PerformanceMonitor() {
		this.stopWatch = new StopWatch(this);
		this.logger = new LogcatLogger(this, "TFPerformanceTest");
	}

	/**
	 * [시작]을 기록한다.
	 * 
	 * @param log 로깅 텍스트
	 */
	final void start(String log) {
		if (DebugLog.isDebugEnabled()) {
			synchronized (lock) {
				// Starting again mid-measurement clears the previous start time and laps.
				if (instance.enabled) {
				     instance.reset();
				}
				stopWatch.start();
				this.enabled = true;
				logger.log("[START] " + log);
			}
		}
	}

	/**
	 * [랩]를 기록한다.
	 * 
	 * @param log 로깅 텍스트
	 */
	public final void recordLap(String log) {
		if (DebugLog.isDebugEnabled() && enabled) {
			synchronized (lock) {
				long diff = stopWatch.checkTime();
				logger.log("[Time elapsed]" + log + ":" + diff + "ms");
			}
		}
	}

	/**
	 * 조용한 [종료]를 기록한다. 초기화만 수행한다.
	 */
	public final void reset() {
		if (enabled) {
			synchronized (lock) {
				stopWatch.reset();
				this.enabled = false;
			}
		}
	}

	/**
	 * [종료]를 기록한다.
	 */
	public final void finish() {
		if (enabled) {
			synchronized (lock) {
				stopWatch.reset();
				logger.log("[EXIT]");
				this.enabled = false;
			}
		}
	}
}
