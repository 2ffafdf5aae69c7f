/*
 * Stand-in for the outside DRM SDK's exception (the SDK is not in this repository): thrown by the
 * stand-in DRMHandler/DRMFile, which open no protected file.
 */
package com.lordedor.drm;

public class DRMException extends Exception {

    public DRMException(String message) {
        super(message);
    }
}
