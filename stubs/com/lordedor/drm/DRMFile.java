/*
 * Stand-in for the outside DRM SDK's protected file (the SDK is not in this repository). It opens
 * no protected file: decrypting always fails.
 */
package com.lordedor.drm;

public class DRMFile {

    private final String path;

    DRMFile(String path) {
        this.path = path;
    }

    public void decryptTo(String target) throws DRMException {
        throw new DRMException("no DRM agent: " + path + " can't be decrypted");
    }

    public void decreaseOpenCount() {
    }
}
