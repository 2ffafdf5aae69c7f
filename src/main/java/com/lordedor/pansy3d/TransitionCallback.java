package com.lordedor.pansy3d;

/** Callback interface for transition-related events. */
public interface TransitionCallback {
  /**
   * Called when the transition advances.
   *
   * @param t Progress value of the current transition.
   * @return Result of the callback.
   */
  public boolean update(float t);
}
