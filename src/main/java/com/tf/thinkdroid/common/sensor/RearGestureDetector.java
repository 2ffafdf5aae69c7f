/*
 * Wraps an optional rear-touch gesture implementation that is found by class name at construction
 * time. The listener interfaces declare double-tap, fling, touch, scratch and long-press callbacks
 * that such an implementation can deliver. Loading happens in register, which the base constructor
 * calls. Every loading failure is swallowed and leaves impl null, in which case onTouchEvent
 * consumes nothing.
 */
package com.tf.thinkdroid.common.sensor;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.tf.base.BuildConst;
import com.tf.base.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Rear gesture support is optional. The implementation named by
 * BuildConst.REAR_GD_IMPL is loaded when the instance is created, and touch
 * events are delegated to it.
 */

public class RearGestureDetector extends BaseGestureDetector {

	public interface OnDoubleTapListener extends BaseGestureListener {

		boolean onDoubleTap(MotionEvent e);
	}

	public interface OnFlingListener extends BaseGestureListener {

		boolean onFlingUp(MotionEvent e1, MotionEvent e2, float distance);

		boolean onFlingDown(MotionEvent e1, MotionEvent e2, float distance);

		boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float distance);

		boolean onFlingRight(MotionEvent e1, MotionEvent e2, float distance);
	}

	public interface OnGestureListener extends BaseGestureListener {

		boolean onTouchDown(MotionEvent e);

		boolean onTouchUp(MotionEvent e);

		boolean onScratchEvent(MotionEvent e1, MotionEvent e2);

		void onLongPress(MotionEvent e);

		void onLongPressWithGyroscope(MotionEvent e);

		boolean onRearTouchEvent(MotionEvent e);
	}

	/**
	 * Implements every callback as a no-op that returns false, so a caller can subclass it and
	 * override only the events it handles.
	 */
	public static class AddOnSimpleOnGestureListener implements
			OnDoubleTapListener, OnFlingListener, OnGestureListener {

		public boolean onFlingUp(MotionEvent e1, MotionEvent e2, float distance) {
			return false;
		}

		public boolean onFlingDown(MotionEvent e1, MotionEvent e2,
				float distance) {
			return false;
		}

		public boolean onFlingLeft(MotionEvent e1, MotionEvent e2,
				float distance) {
			return false;
		}

		public boolean onFlingRight(MotionEvent e1, MotionEvent e2,
				float distance) {
			return false;
		}

		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		public boolean onTouchUp(MotionEvent e) {
			return false;
		}

		public boolean onTouchDown(MotionEvent e) {
			return false;
		}

		public boolean onScratchEvent(MotionEvent e1, MotionEvent e2) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
			// do nothing
		}

		public void onLongPressWithGyroscope(MotionEvent e) {
			// do nothing
		}

		public boolean onRearTouchEvent(MotionEvent e) {
			return false;
		}
	}

	/**
	 * The fallback implementation and the required supertype for the class named by REAR_GD_IMPL.
	 * A loaded class needs a public (Activity, BaseGestureListener, Handler) constructor.
	 */
	public static class RearGestureDetectorImpl extends RearGestureDetector {

		public RearGestureDetectorImpl(Activity activity,
				BaseGestureListener listener) {
			super(activity, listener);
		}

		public RearGestureDetectorImpl(Activity activity,
				BaseGestureListener listener, Handler handler) {
			super(activity, listener, handler);
		}

		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		/**
		 * Overriding register as a no-op stops the construction of an implementation from running
		 * the reflective loading again and recursing.
		 */
		@Override
		protected void register(Activity activity,
				BaseGestureListener listener, Handler handler) {
			// do nothing
		}
	}

	/**
	 * The field has no initializer on purpose: register assigns it during the super constructor
	 * call, and an explicit initializer would run afterwards and reset it to null.
	 */
	protected RearGestureDetectorImpl impl;

	public RearGestureDetector(Activity activity, BaseGestureListener listener) {
		this(activity, listener, null);
	}

	public RearGestureDetector(Activity activity, BaseGestureListener listener,
			Handler handler) {
		super(activity, listener, handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void register(Activity activity, BaseGestureListener listener,
			Handler handler) {

		// When no class name is configured, impl stays null and touch events are never consumed.
		if (BuildConst.REAR_GD_IMPL != null) {
			try {
				Class<RearGestureDetectorImpl> clazz = (Class<RearGestureDetectorImpl>) Class
						.forName(BuildConst.REAR_GD_IMPL);
				Constructor<RearGestureDetectorImpl> constructor = clazz
						.getConstructor(Activity.class,
								BaseGestureListener.class, Handler.class);
				// The handler passed through may be null when the two-argument constructor was
				// used.
				this.impl = constructor.newInstance(activity, listener, handler);
				this.impl.register(activity, listener, handler);

			} catch (ClassNotFoundException e) {
				// Each failure is only logged, and only when debug logging is enabled. The
				// catch-all also covers a loaded class that is not a RearGestureDetectorImpl.
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Not found REAR_GD_IMPL");

			} catch (SecurityException e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Security violation");

			} catch (NoSuchMethodException e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Not found matched constructor");

			} catch (IllegalArgumentException e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Illegal argument used");

			} catch (InstantiationException e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Failed to instantiate");

			} catch (InvocationTargetException e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Invocation failed");

			} catch (IllegalAccessException e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Illegally accessed");

			} catch (Exception e) {
				if (DebugLog.isDebugEnabled())
					Log.d(TAG, "Not support Rear Gesture");
			}
		}
	}

	/**
	 * Returns the implementation's answer, or false when none was loaded.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (this.impl != null)
			return this.impl.onTouchEvent(event);

		return false;
	}
}
