package com.tf.common.drm;

/**
 * Thrown for DRM failures; adds nothing to DRMException beyond its own type.
 */
public class NASCADRMException extends DRMException {

    /**
     * Constructs an NASCADRMException with the specified detail message.
     *
     * @param message the detail message.
     */
    public NASCADRMException(String message) {
        super(message);
    }

}
