/*
 * Sends activity-lifecycle and file-save broadcasts, each tagged with the sending app's package
 * name, and registers or unregisters a receiver for the finish-activity broadcast. The four
 * lifecycle action strings are the ones OfficeSDKBroadCastReceiver compares against, so a call
 * such as onResume(context) ends in that receiver's onResume dispatch. The broadcasts name no
 * target package and no permission.
 */
package com.tf.thinkdroid.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OfficeSDKBroadCastUtil {
	/**
	 * These values must match the literals in OfficeSDKBroadCastReceiver, apart from case, or the
	 * events are not dispatched.
	 */
	public static final String INTENT_ACTION_ACTIVITY_ON_CREATE = "com.lordedor.office.sdk.intent.action.activity.CREATE";
	public static final String INTENT_ACTION_ACTIVITY_ON_RESUME = "com.lordedor.office.sdk.intent.action.activity.RESUME";
	public static final String INTENT_ACTION_ACTIVITY_ON_PAUSE = "com.lordedor.office.sdk.intent.action.activity.PAUSE";
	public static final String INTENT_ACTION_ACTIVITY_ON_USERINTERACTION = "com.lordedor.office.sdk.intent.action.activity.USERINTERACTION";
	/**
	 * No method here sends this action; it is used only to build the filter in
	 * registerReceiverOnFinish.
	 */
	public static final String INTENT_ACTION_ACTIVITY_FINISH_ACTIVITY = "com.lordedor.office.sdk.intent.action.activity.FINISH_ACTIVITY";

    /**
     * appContext must not be null, because getPackageName is called on it without the check that
     * the register methods make.
     */
    public static void onCreate(Context appContext) {
        Intent intent = new Intent(INTENT_ACTION_ACTIVITY_ON_CREATE);
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    public static void onPause(Context appContext) {
        Intent intent = new Intent(INTENT_ACTION_ACTIVITY_ON_PAUSE);
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    public static void onResume(Context appContext) {
        Intent intent = new Intent(INTENT_ACTION_ACTIVITY_ON_RESUME);
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    public static void onUserInteraction(Context appContext) {
        Intent intent = new Intent(INTENT_ACTION_ACTIVITY_ON_USERINTERACTION);
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * A null context or receiver makes this a silent no-op. Otherwise the receiver stays
     * registered until unregisterReceiverOnFinish is called with the same context and receiver.
     */
    public static void registerReceiverOnFinish(Context appContext, BroadcastReceiver receiver) {
        if(appContext == null || receiver == null)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_ACTIVITY_FINISH_ACTIVITY);
        appContext.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiverOnFinish(Context appContext, BroadcastReceiver receiver) {
        if(appContext == null || receiver == null)
            return;

        // Android throws IllegalArgumentException if the receiver is not currently registered on
        // appContext, so pair each call with one successful registration.
        appContext.unregisterReceiver(receiver);
    }

    /**
     * Announces that a save has started. Unlike the lifecycle actions, the three save actions are
     * not handled by OfficeSDKBroadCastReceiver.
     */
    public static void onSaveing(Context appContext) {
        Intent intent = new Intent("com.lordedor.office.sdk.intent.action.FILE_SAVE_START");
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    public static void onSaveError(Context appContext) {
        Intent intent = new Intent("com.lordedor.office.sdk.intent.action.FILE_SAVE_ERROR");
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * The path from before the save goes under the ORIGIN_FILE_PATH key and the written path goes
     * under FILE_PATH. A null path is stored as a null extra.
     */
    public static void onSaved(Context appContext, String prevSavedFilePath, String newSavedFilePath) {
        Intent intent = new Intent("com.lordedor.office.sdk.intent.action.FILE_SAVE_FINISH");
        intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", appContext.getPackageName());
        intent.putExtra("com.lordedor.office.sdk.extra.key.ORIGIN_FILE_PATH", prevSavedFilePath);
        intent.putExtra("com.lordedor.office.sdk.extra.key.FILE_PATH", newSavedFilePath);
        appContext.sendBroadcast(intent);
    }
}
