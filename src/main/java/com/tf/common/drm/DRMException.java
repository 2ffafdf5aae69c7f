package com.tf.common.drm;

/**
 * A DRM-protected document that can't be opened: its DRM library or handler failed.
 */
public class DRMException extends Exception {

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
