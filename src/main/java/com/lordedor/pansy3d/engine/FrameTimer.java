package com.lordedor.pansy3d.engine;

/** Controls the update and render cycle. */
public final class FrameTimer {
  /** Time of the previous frame in milliseconds. */
  long lastTime;

  /** True if frame updates are active. */
  boolean running = false;

  /** Frame priority value. */
  int priority = 0;

  /** The background rendering thread. */
  Thread thread;

  /** Starts the frame timer. */
  public final void start() {
    // lastTime is reset so the first step after start does not count time spent stopped.
    this.lastTime = System.currentTimeMillis();
    this.running = true;

    // set thread to max priority.
    if(this.thread != null) {
      // Raising priority affects the render loop thread that init assigns. Before init, thread is
      // null and only the flag changes.
      this.thread.setPriority(Thread.MAX_PRIORITY);
    }
  }

  /** Stops the frame timer. */
  public final void stop() {
    this.running = false;
    // set thread to minimum.
    if(this.thread != null) {
      // The thread drops back to minimum priority, matching its state after init.
      this.thread.setPriority(Thread.MIN_PRIORITY);
    }
  }
}
