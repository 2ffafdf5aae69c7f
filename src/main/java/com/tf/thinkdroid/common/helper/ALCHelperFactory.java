/*
 * Both overloads build the same AddOnFunctionALCHelper. The one-argument form passes a null
 * Handler, so the helper must work without one.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.os.Handler;

/**
 * Makes the life-cycle helper of a document screen: the helper that adds the optional motion,
 * Android Beam and sensor-service features that the build provides.
 */
public final class ALCHelperFactory {

    private ALCHelperFactory() {
    }

    public static ActivityHelper2 getHelper(Activity activity) {
        return getHelper(activity, null);
    }

    public static ActivityHelper2 getHelper(Activity activity, Handler handler) {
        // Each call returns a new helper, so one activity that asks twice gets two separate
        // helpers.
        return new AddOnFunctionALCHelper(activity, handler);
    }
}
