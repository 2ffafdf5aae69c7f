/*
 * Receives each load result with its id, or the error when load returned null.
 */
package com.tf.thinkdroid.show.common.concurrent;

public interface LoadCallback 
{
    void onResult(int id, Object loadedObject);
    void onError(Throwable ex);
}
