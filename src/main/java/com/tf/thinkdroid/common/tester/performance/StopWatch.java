package com.tf.thinkdroid.common.tester.performance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 간단한 시간 측정기이다. 시작 시점부터의 경과 시간을 랩으로 기록한다.
 * 
 * @see {@link PerformanceMonitor}
 */
final class StopWatch {
	final PerformanceMonitor monitor;

	/** [시작] 시각 */
	long startTime = -1L;

	/** 일시정지 시각, 없으면 -1 */
	long pausedTime = -1L;

	/** [랩]를 기록한다. */
	List laps = null;

	/**
	 * Stop watch 생성하기
	 */
	StopWatch(PerformanceMonitor monitor) {
		this.monitor = monitor;
		this.laps = new ArrayList();
		this.startTime = -1L;
		this.pausedTime = -1L;
	}

	/**
	 * Stop watch set {@link #startTime} to System.currentTimeMillis() 시작하기
	 */
	protected final void start() {
		this.startTime = System.currentTimeMillis();

		// Resuming subtracts the stored pause time from now, but nothing here ever sets
		// pausedTime, so this branch is never taken.
		if (pausedTime != -1L) {
			this.startTime -= pausedTime;
			pausedTime = -1L;
		}
	}

	/**
	 * 시작 이후의 경과 시간을 랩으로 기록하고 반환한다.
	 */
	protected final long checkTime() {
		// Before start this measures from -1 and returns roughly the current epoch time.
		long elapsed = System.currentTimeMillis() - this.startTime;
		// Every lap is kept until reset, so the list grows with each call.
		this.laps.add(elapsed);
		return elapsed;
	}

	/**
	 * Stop watch reset
	 */
	public final void reset() {
		this.startTime = -1L;
		this.pausedTime = -1L;
		laps.clear();
	}

	/**
	 * Stop watch string return: elapsed data
	 */
	@Override
	public final String toString() {
		int i = 1;
		String toString = "[StopWatch]";
		Iterator iterator = laps.iterator();
		while (iterator.hasNext()) {
			// Three laps of 5, 9 and 12 ms give "[StopWatch]Lap1:5,Lap2:9,Lap3:12," with a
			// trailing comma.
			toString += "Lap" + i + ":" + iterator.next() + ",";
			++i;
		}
		return toString;
	}
}
