/*
 * On ACTION_USER_PRESENT, asks its owning TFDialogFragment to show the keyboard again, but only
 * while that fragment is still added.
 */
package com.tf.thinkdroid.manager.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserPresentReceiver extends BroadcastReceiver {

    /**
     * The fragment that registers this receiver and whose keyboard logic it triggers.
     */
    final TFDialogFragment fragment;

    UserPresentReceiver(TFDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (fragment.isAdded() && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            fragment.checkAndShowKeyboard();
        }
    }
}
