/*
 * Static logging helpers that send viewer messages to TFLog under the SHOW category at debug,
 * trace, info, warn and error level, plus a stopwatch: startTiming resets a shared start time, and
 * checkTime logs the milliseconds since then, as in "open : 350 ms".
 */
package com.tf.thinkdroid.show;

import com.tf.base.TFLog;

/**
 * Logging of the show viewer: messages go to TFLog under the SHOW category; checkTime logs the
 * time passed since startTiming, to follow how long the document takes to open.
 */
public final class ShowLog
{
  /**
   * Set when the class loads, so checkTime gives a figure even if startTiming was never called.
   */
  private static long startTime = System.currentTimeMillis();
  /** Whether the viewer scrolls its slides instead of turning them one at a time. */
  private static boolean scrollMode = false;

  /**
   * Only static members; no instances are made.
   */
  private ShowLog() {}

  public static void startTiming() {
    startTime = System.currentTimeMillis();
  }

  public static void checkTime(String msg) {
    TFLog.debug(TFLog.Category.SHOW, msg + " : " + (System.currentTimeMillis() - startTime) + " ms");
  }

  public static boolean isScrollMode() {
    return scrollMode;
  }

  public static void debug(String msg) {
    TFLog.debug(TFLog.Category.SHOW, msg);
  }

  public static void printVerbose(String msg) {
    TFLog.trace(TFLog.Category.SHOW, msg);
  }

  public static void info(String msg) {
    TFLog.info(TFLog.Category.SHOW, msg);
  }

  public static void warn(String msg) {
    TFLog.warn(TFLog.Category.SHOW, msg);
  }

  public static void error(String msg, Throwable e) {
    TFLog.error(TFLog.Category.SHOW, msg, e);
  }
}
