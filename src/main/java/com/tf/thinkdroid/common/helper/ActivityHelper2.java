/*
 * An abstract base that an activity drives by forwarding each life-cycle, input and result
 * callback to the matching method. Subclasses implement all of them and share the activity and an
 * optional handler, both held in final fields. Only registerOrientationListener has a default,
 * which does nothing. The key and touch methods return booleans so the activity can report whether
 * the event was consumed.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Follows an activity's life cycle: the activity hands each of its callbacks on to the helper.
 */
public abstract class ActivityHelper2 {

    protected final Activity mActivity;

    /**
     * May be null, because the one-argument getHelper of the factory passes none.
     */
    protected final Handler mHandler;

    protected ActivityHelper2(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public abstract void onBackPressed();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onContentChanged();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestory();

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause();

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onRestart();

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onUserInteraction();

    public abstract boolean dispatchKeyEvent(KeyEvent event);

    /** Starts listening to orientation changes; helpers without a motion sensor have none. */
    public void registerOrientationListener() {
    }
}
