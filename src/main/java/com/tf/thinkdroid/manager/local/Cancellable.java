/*
 * Lets a long-running query poll whether the caller has asked it to stop.
 */
package com.tf.thinkdroid.manager.local;

public interface Cancellable {
    boolean isCancelled();
}
