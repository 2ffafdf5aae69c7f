/*
 * Empty interface with no methods; the adapter keeps one as its delete listener.
 */
package com.tf.thinkdroid.manager;

public interface DeleteListener {
}
