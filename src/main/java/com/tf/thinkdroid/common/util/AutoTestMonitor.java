/*
 * Measures loading time and scroll frame rate for automated tests and reports both as broadcast
 * Intents. Nothing is measured unless setAutoTestEnabled(true) was called first. startLoadingTimer
 * and reportLoadingTime bracket one load. Each checkScrollFps call counts one frame in the static
 * window that reportFps shares.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.Intent;

public final class AutoTestMonitor {
	/** 자동화 테스트 용 로딩 타임 측정 플래그 */
	private static boolean autoTestEnabled = false;
	/**
	 * True from startLoadingTimer until the next reportLoadingTime, and only while auto test is
	 * enabled.
	 */
	private static boolean loading = false;
	private static boolean tracing = false;

	private static long loadStartTime = 0;

	/**
	 * A negative value means there is no reference time yet; the next reportFps call then opens a
	 * new measuring window.
	 */
	private static long lastFrameTime = -1;
	private static long frameCount = 0;

	public static void setAutoTestEnabled(boolean autoTest) {
		AutoTestMonitor.autoTestEnabled = autoTest;
	}

	public static void disableAutoTest() {
		AutoTestMonitor.autoTestEnabled = false;
	}

	public static void startLoadingTimer() {
		if (autoTestEnabled) {
			loading = true;

			lastFrameTime = -1;
			frameCount = 0;

			loadStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * Sends the elapsed milliseconds once per load, because a second call finds loading false. If
	 * auto test was disabled in the meantime, loading stays true and nothing is sent.
	 */
	public static void reportLoadingTime(Context context) {
		if (loading) {
			if (autoTestEnabled) {
				loading = false;

				long time = System.currentTimeMillis() - loadStartTime;

				Intent intent = new Intent("android.action.auto.test.loading.time");
				intent.putExtra("loading", time);
				context.sendBroadcast(intent);
			}
		}
	}

	public static boolean isLoading() {
		return loading;
	}

	/**
	 * Each type selects a time window and a frame-rate band, and unknown types do nothing. For
	 * example, type 400 reports only rates above 15 and below 35 fps, measured over a window
	 * longer than 200 ms and shorter than 300 ms.
	 */
	public static void checkScrollFps(Context context, int type) {
		switch (type) {
		case 100:
			reportFps(context, 400, 500, 25, -1);
			break;
		case 200:
			reportFps(context, 400, 500, 15, -1);
			break;
		case 210:
			reportFps(context, 80, 160, 10, -1);
			break;
		case 300:
			reportFps(context, 500, 600, 15, -1);
			break;
		case 400:
			reportFps(context, 200, 300, 15, 35);
			break;
		case 500:
			reportFps(context, 500, 600, 20, -1);
			break;
		case 600:
			reportFps(context, 500, 600, 30,-1);
			break;
		case 700:
			reportFps(context, 500, 600, 30,-1);
			break;
		case 800:
			reportFps(context, 700, 800, 15, -1);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts a frame and, once between minTime and maxTime milliseconds have passed,
	 * broadcasts the frame rate if it is above minFps and below maxFps
	 * (a negative maxFps means no upper bound).
	 */
	private static void reportFps(Context context, int minTime, int maxTime, int minFps, int maxFps) {
		if (autoTestEnabled) {
			long curTime = System.currentTimeMillis();
			if (lastFrameTime < 0) {
				lastFrameTime = curTime;

				lastFrameTime = 0;
			} else {
				frameCount++;

				long delta = curTime - lastFrameTime;

				if (delta > minTime && delta < maxTime) {
					// Integer frames per second for the window: 12 frames over 450 ms gives
					// 12*1000/450 = 26.
					long curFrameRate = (frameCount * 1000) / delta;

					if (curFrameRate > minFps) {
						// A negative maxFps removes the upper bound, while a maxFps of 0 means no
						// report is ever sent.
						if ((maxFps < 0) || (maxFps > 0 && curFrameRate < maxFps)) {
							// Report fps
							Intent intent = new Intent("android.action.auto.test.scroll.fps");
							intent.putExtra("fps", curFrameRate);
							context.sendBroadcast(intent);
						}
					}

					lastFrameTime = curTime;
					frameCount = 0;
				} else if (delta >= maxTime) {
					lastFrameTime = curTime;
					frameCount = 0;
				}
			}
		}
	}
}
