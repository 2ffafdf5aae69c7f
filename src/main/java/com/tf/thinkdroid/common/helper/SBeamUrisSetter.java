/*
 * The callback that SBeamModeObserver invokes when the sharing setting changes.
 */
package com.tf.thinkdroid.common.helper;

/**
 * A screen that hands the current document's file to S Beam when asked.
 */
public interface SBeamUrisSetter {
    void setSBeamUris();
}
