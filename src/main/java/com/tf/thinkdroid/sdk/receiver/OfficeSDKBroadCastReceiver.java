/*
 * Turns lifecycle broadcasts sent by OfficeSDKBroadCastUtil into calls on the activity-event
 * listener held in the static OfficeSDKAPI.mSdkInterface. The action is compared without regard to
 * case against four fixed names. Any other action, including the finish and save actions, is
 * logged and then ignored.
 */
package com.tf.thinkdroid.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tf.thinkdroid.sdk.OfficeSDKAPI;

public class OfficeSDKBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "OfficeSDKBroadCastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action != null) {
            // Every non-null action is logged at error level, before it is known whether it is
            // handled.
            Log.e(TAG, "onReceive() : action = " + action);

            // This is null when the intent has no extras, and it is passed on unchanged.
            // Broadcasts from OfficeSDKBroadCastUtil carry the sender's package name here.
            Bundle bundle = intent.getExtras();
            if(action.equalsIgnoreCase("com.lordedor.office.sdk.intent.action.activity.CREATE")) {
                // The listener is looked up on every broadcast, so setting or clearing it later
                // takes effect at once. If either link is null, the event is dropped.
                if(OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mActivityEvent != null) {
                    OfficeSDKAPI.mSdkInterface.mActivityEvent.onCreate(bundle);
                }
            } else if(action.equalsIgnoreCase("com.lordedor.office.sdk.intent.action.activity.RESUME")) {
                if(OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mActivityEvent != null) {
                    OfficeSDKAPI.mSdkInterface.mActivityEvent.onResume(bundle);
                }
            } else if(action.equalsIgnoreCase("com.lordedor.office.sdk.intent.action.activity.PAUSE")) {
                if(OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mActivityEvent != null) {
                    OfficeSDKAPI.mSdkInterface.mActivityEvent.onPause(bundle);
                }
            } else if(action.equalsIgnoreCase("com.lordedor.office.sdk.intent.action.activity.USERINTERACTION")) {
                if(OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mActivityEvent != null) {
                    OfficeSDKAPI.mSdkInterface.mActivityEvent.onUserInteraction();
                }
            }
        }
    }
}
