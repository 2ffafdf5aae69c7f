/*
 * Android Beam helper for an activity that supplies nothing: the id, message and URIs are all
 * null, and push completion is ignored.
 */
package com.tf.thinkdroid.bridge.wrapper;

import android.app.Activity;
import android.net.Uri;

import com.tf.thinkdroid.common.nfc.AbstractBeamActivity;

public final class UtilsMap$2 extends AbstractBeamActivity {
    public UtilsMap$2(Activity activity) {
        super(activity);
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
        return null;
    }

    @Override
    public final void onNdefPushComplete() {}
}
