/*
 * Activity lifecycle helper whose callbacks write debug logs and do nothing else, giving
 * subclasses defaults to override. onTouchEvent and dispatchKeyEvent return false, so callers
 * treat those events as unhandled unless a subclass claims them. The receiver and isFinishing
 * helpers forward to the wrapped activity.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tf.base.DebugLog;

/**
 * Base implementation that only logs each callback.
 */
public class BaseALCHelper extends ActivityHelper2 {

    /**
     * Default tag used by the one-argument log overload.
     */
    protected static final String TAG = "BaseALCHelper";

    protected BaseALCHelper(Activity activity) {
        this(activity, null);
    }

    protected BaseALCHelper(Activity a, Handler h) {
        super(a, h);
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged+" + newConfig);
    }

    @Override
    public void onContentChanged() {
        log("onContentChanged");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult+" + "requestCode:" + requestCode + "+resultCode:" + resultCode
            + "+data:" + data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate+" + savedInstanceState);
    }

    @Override
    public void onDestory() {
        log("onDestory");
    }

    @Override
    public void onNewIntent(Intent intent) {
        log("onNewIntent+" + intent);
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        log("onPostCreate+" + savedInstanceState);
    }

    @Override
    public void onRestart() {
        log("onRestart");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState+" + savedInstanceState);

    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState+" + outState);
    }

    @Override
    public void onStart() {
        log("onStart");
    }

    @Override
    public void onStop() {
        log("onStop");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        log("onTouchEvent+" + event);
        // Returning false tells a subclass such as AddOnFunctionALCHelper to try its own handling.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged+" + hasFocus);

    }

    @Override
    public void onUserInteraction() {
        log("onUserInteraction");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        log("dispatchKeyEvent+" + event);
        // A subclass that calls super gets false and decides from that value alone.
        return false;
    }

    // Logger
    protected static void log(String message) {
        // Subclasses that call log(message) log under this class's tag, not their own.
        log(TAG, message);
    }

    /**
     * The parameter shadows the TAG constant, so this overload logs under whatever tag the caller
     * passes.
     */
    protected static void log(String TAG, String message) {
        // When debug logging is off, nothing is written, but callers have already built the
        // message string.
        if (DebugLog.isDebugEnabled()) {
            Log.d(TAG, message);
        }
    }

    protected Intent registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter) {
        // The receiver stays registered to the wrapped activity until unregisterReceiver is called
        // with the same object.
        return mActivity.registerReceiver(receiver, filter);
    }

    protected void unregisterReceiver(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if the receiver is not currently registered.
        mActivity.unregisterReceiver(receiver);
    }

    protected boolean isFinishing() {
        return mActivity.isFinishing();

    }

}
