/*
 * Holds the content URIs that a screen offers for beam sharing, gated by an enabled flag, and
 * always reports sharing as off. setEnabled(false) drops the held URIs, and setBeamUris stores
 * nothing while the helper is disabled. After enabling it again, the screen must call setBeamUris
 * once more.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for Samsung's S Beam sharing (a device service that is not rebuilt here): it keeps the
 * files a screen offers and the enabled flag, and reports S Beam as switched off.
 */
public final class SBeamHelper {

    /** The document offered to S Beam: a DrmDocument, or an IDocument that sets its own files. */
    public Object document;

    /** The S Beam state when the screen last looked at it. */
    public boolean sbeamEnabled = false;

    private final Activity activity;
    private final String mimeType;
    private Uri[] beamUris;
    private boolean enabled = true;

    public interface IDocument {
        void setBeamUris();
    }

    public SBeamHelper(Activity activity, String mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public boolean isSBeamOn() {
        // Always false, whatever the system setting says.
        return false;
    }

    public void setBeamUris(Uri[] uris, Activity activity) {
        // While the helper is disabled, offered URIs are discarded, so getBeamUris returns null.
        beamUris = enabled ? uris : null;
    }

    public void setEnabled(boolean enabled, Activity activity) {
        this.enabled = enabled;
        if (!enabled) {
            beamUris = null;
        }
    }

    public Uri[] getBeamUris() {
        return beamUris;
    }
}
