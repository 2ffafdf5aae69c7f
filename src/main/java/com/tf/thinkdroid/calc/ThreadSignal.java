package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.calc.util.CalcLog;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Waits on and notifies the monitor of a thread.
 */
public final class ThreadSignal {

  private static final Map<Thread, Boolean> PENDING =
      Collections.synchronizedMap(new WeakHashMap<Thread, Boolean>());

  /**
   * Block the current thread until the given thread's monitor is notified.
   */
  public static void awaitThread(Thread thread) {
    // wait and notify must hold the thread object's monitor, or IllegalMonitorStateException is
    // thrown.
    synchronized (thread) {
      try {
        // An interrupt is only logged, so callers cannot tell a wake-up from an interrupt.
        while (PENDING.remove(thread) == null) {
          thread.wait();
        }
      } catch (InterruptedException e) {
        CalcLog.logDebug(e.getMessage(), e);
      }
    }
  }

  /**
   * Wake up a thread waiting on the given thread's monitor.
   */
  public static void notifyThread(Thread thread) {
    synchronized (thread) {
      try {
        // This wakes only one waiter; a notify sent before the wait starts is kept for the next wait.
        PENDING.put(thread, Boolean.TRUE);
        thread.notify();
      } catch (Exception e) {
        CalcLog.logDebug(e.getMessage(), e);
      }
    }
  }
}
