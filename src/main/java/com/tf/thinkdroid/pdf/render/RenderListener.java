package com.tf.thinkdroid.pdf.render;

/**
 * Told how rendering goes: onRenderEvent(code, value) reports progress and page events, and
 * isReady answers whether the work should stop.
 */
public interface RenderListener
{
  void onRenderEvent(int code, int value);

  boolean isReady();
}
