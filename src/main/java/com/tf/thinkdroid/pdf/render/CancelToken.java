/*
 * Lets long text-blocking passes ask whether to stop early.
 */
package com.tf.thinkdroid.pdf.render;

/** Asked by long text-blocking passes whether the work they belong to was cancelled. */
public interface CancelToken
{
  boolean isCancelled();
}
