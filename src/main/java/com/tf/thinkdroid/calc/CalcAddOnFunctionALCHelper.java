/*
 * Specializes the add-on sensor helper for the spreadsheet viewer. The motion handler and the
 * service-change listener are empty anonymous subclasses that rely on their defaults. Rear-panel
 * flings scroll the layout of the current book view instead. Each fling handler reverses the sign
 * of the gesture velocity and reports the event as consumed.
 */
package com.tf.thinkdroid.calc;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.SensorListener;
import com.tf.thinkdroid.common.sensor.SensorMarker;

import java.util.Timer;

/**
 * Calc viewer variant of AddOnFunctionALCHelper.
 */
public class CalcAddOnFunctionALCHelper extends AddOnFunctionALCHelper {
	CalcViewerActivity mCalcViewerActivity = null;
	private Timer timer = null;

	public CalcAddOnFunctionALCHelper(Activity activity) {
		this(activity, null);
	}

	public CalcAddOnFunctionALCHelper(Activity activity, Handler uiHandler) {
		super(activity, uiHandler);
		// The cast throws ClassCastException unless the inherited activity field holds a
		// CalcViewerActivity, so only that viewer can use this helper.
		mCalcViewerActivity = (CalcViewerActivity) mActivity;
	}

	@Override
	public SensorListener createMotionHandler() {
		return new SensorListener() {
		};
	}

	@Override
	public SensorMarker[] createOnServiceChangeListeners() {
		return new SensorMarker[] { new SensorMarker() {
		} };
	}

	@Override
	public RearGestureDetector.OnFlingListener createOnFlingListener() {
		return new RearGestureDetector.OnFlingListener() {
			@Override
			public boolean onFlingUp(MotionEvent event1, MotionEvent event2, float velocityY) {
				// The velocity is negated: an upward fling with velocityY -800 becomes fling(this,
				// 0, 800), with no horizontal part.
				mCalcViewerActivity.getCurrentBookView().layout.fling(this, 0, -velocityY);
				return true;
			}

			@Override
			public boolean onFlingRight(MotionEvent event1, MotionEvent event2, float velocityX) {
				// Both horizontal directions make the same call, so the direction comes only from
				// the sign of velocityX.
				mCalcViewerActivity.getCurrentBookView().layout.fling(this, -velocityX, 0);
				return true;
			}

			@Override
			public boolean onFlingLeft(MotionEvent event1, MotionEvent event2, float velocityX) {
				mCalcViewerActivity.getCurrentBookView().layout.fling(this, -velocityX, 0);
				return true;
			}

			@Override
			public boolean onFlingDown(MotionEvent event1, MotionEvent event2, float velocityY) {
				mCalcViewerActivity.getCurrentBookView().layout.fling(this, 0, -velocityY);
				return true;
			}
		};
	}
}
