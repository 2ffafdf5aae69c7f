/*
 * Unchecked exception with the three usual constructors, so it can be thrown with or without a
 * message and can keep an underlying cause.
 */
package com.tf.common.drm;

/**
 * A DRM-protected document that can't be opened: its DRM library or handler failed (thrown from
 * static initialisers and handlers, so unchecked).
 */
public class DRMException extends RuntimeException {

    public DRMException() {
        super();
    }

    public DRMException(String message) {
        super(message);
    }

    public DRMException(String message, Throwable cause) {
        super(message, cause);
    }
}
