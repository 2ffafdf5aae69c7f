/*
 * An abstract base for gesture detectors bound to an Activity, where a null activity is rejected.
 * The constructor builds a GestureHandler on the supplied handler's looper or on the activity's
 * main looper. It then calls the register hook with the original, possibly null, handler. Because
 * register runs inside this constructor, subclass constructor bodies and field initializers have
 * not yet run.
 */
package com.tf.thinkdroid.common.sensor;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {

	protected static final String TAG = "AddOnGestureDetector";

	protected Activity mActivity = null;
	protected GestureHandler mHandler = null;

	public BaseGestureDetector(Activity activity, BaseGestureListener listener) {
		this(activity, listener, null);
	}

	public BaseGestureDetector(Activity activity, BaseGestureListener listener, Handler handler) {
		if (activity == null)
			throw new IllegalArgumentException("Activity should not be null.");

		this.mActivity = activity;
		
		if ( handler == null )
			this.mHandler = new GestureHandler( activity.getMainLooper() );
		else
			this.mHandler = new GestureHandler( handler.getLooper() );

		this.register(activity, listener, handler);
	}

	protected abstract void register(Activity activity,
			BaseGestureListener listener, Handler handler);

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
