/*
 * Stand-in for the outside DRM SDK's handler (the SDK is not in this repository). No DRM agent is
 * installed and nobody is logged in, so no file is treated as protected and none is opened as one.
 */
package com.lordedor.drm;

import android.app.Activity;
import android.content.Context;

public class DRMHandler {

    private final String name;

    private DRMHandler(String name) {
        this.name = name;
    }

    /** The handler of the DRM system named by name (the drm_handler string). */
    public static DRMHandler getInstance(String name) {
        return new DRMHandler(name);
    }

    public boolean isAgentInstalled(Context context) {
        return false;
    }

    public void runAgent(Activity activity, int requestCode) {
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isDRMFile(String path) {
        return false;
    }

    public DRMFile createDRMFile(String path) throws DRMException {
        throw new DRMException(name + ": no DRM agent");
    }
}
