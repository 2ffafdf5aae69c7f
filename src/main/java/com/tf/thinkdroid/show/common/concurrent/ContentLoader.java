/*
 * Loads and frees content by int id; load runs on the worker thread, while release runs on the
 * thread that calls MessageWorker.request.
 */
package com.tf.thinkdroid.show.common.concurrent;

public interface ContentLoader 
{
    Object load(int what);
    void release(int what);
}
