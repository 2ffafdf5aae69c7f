/*
 * Registers itself on the sbeam_onoff system setting through the setter's content resolver, and
 * calls setSBeamUris on every change so the screen offers its files again. A flag guards register
 * and unregister: a second register adds no second registration, and unregister without a prior
 * register does nothing.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system setting of S Beam and asks the screen to offer its files again when it
 * changes.
 */
public final class SBeamModeObserver extends ContentObserver {

    private static final String SBEAM_SETTING = "sbeam_onoff";

    private final SBeamUrisSetter setter;
    private boolean registered = false;

    public SBeamModeObserver(Handler handler, SBeamUrisSetter setter) {
        super(handler);
        this.setter = setter;
    }

    public void register() {
        // Only an Activity setter has a content resolver to register with, so any other setter
        // leaves the observer unregistered.
        if (!registered && setter instanceof Activity) {
            ((Activity) setter).getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(SBEAM_SETTING), false, this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            ((Activity) setter).getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Runs on the Handler given to the constructor; when that Handler is null, it runs on the
        // binder thread.
        setter.setSBeamUris();
    }
}
