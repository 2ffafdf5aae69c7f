/*
 * Adapts an activity to Android Beam by taking the URIs to push from a supplied UriProvider. It
 * contributes no id, no message and no work when a push completes.
 */
package com.tf.thinkdroid.bridge.wrapper;

import android.app.Activity;
import android.net.Uri;

import com.tf.thinkdroid.common.nfc.AbstractBeamActivity;

public final class UtilsMap$1 extends AbstractBeamActivity {
    private UriProvider mAndroidBeamCallback;

    public UtilsMap$1(Activity activity, UriProvider uriProvider) {
        super(activity);
        this.mAndroidBeamCallback = uriProvider;
    }

    @Override
    public final byte[] createId() {
        return null;
    }

    @Override
    public final byte[] createMessage() {
        return null;
    }

    @Override
    public final Uri[] createBeamUris() {
        Uri[] arrayOfUri = null;
        // A null provider gives null URIs instead of throwing.
        if (this.mAndroidBeamCallback != null) arrayOfUri = this.mAndroidBeamCallback.getBeamUris();
        return arrayOfUri;
    }

    @Override
    public final void onNdefPushComplete() {}
}
