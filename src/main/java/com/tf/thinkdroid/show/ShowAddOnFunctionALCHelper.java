/*
 * Adapts the shared add-on helper to the slide show screen by supplying its sensor and gesture
 * hooks. Rear-panel flings in four directions are forwarded as numeric codes to the owning
 * activity's screen helper, whose boolean result becomes the listener's return value. The motion
 * listener and the gesture sensor marker are anonymous subclasses with no overrides, so they keep
 * their base behaviour.
 */
package com.tf.thinkdroid.show;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;
import com.tf.thinkdroid.common.sensor.GestureSensor;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.SensorListener;
import com.tf.thinkdroid.common.sensor.SensorMarker;

public class ShowAddOnFunctionALCHelper extends AddOnFunctionALCHelper {
   private static final int SCROLL_DISTANCE = 15;
   private static final int SCROLL_IDLE_TIME = 100;
   private boolean bNextSlide;
   private boolean bPreviousSlide;
   /**
    * Set only when the constructing activity is a ShowActivity; otherwise it stays null, and the
    * fling callbacks, which read it without a check, need it to be set.
    */
   ShowActivity mShowActivity = null;

   public ShowAddOnFunctionALCHelper(Activity activity) {
      this(activity, (Handler)null);
   }

   public ShowAddOnFunctionALCHelper(Activity activity, Handler handler) {
      super(activity, handler);
      if(activity instanceof ShowActivity) {
         this.mShowActivity = (ShowActivity)activity;
      }

   }

   @Override
   public SensorListener createMotionHandler() {
      // Returns a listener with no overridden members, so motion events get SensorListener's own
      // behaviour.
      return new SensorListener() {
      };
   }

   @Override
   public RearGestureDetector.OnFlingListener createOnFlingListener() {
      // Direction codes passed to handleFling: up 1, down 2, left 3, right 4; each callback
      // ignores the events and velocity and returns whatever the screen helper returns.
      return new RearGestureDetector.OnFlingListener() {
         @Override
         public final boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocity) {
            return ShowAddOnFunctionALCHelper.this.mShowActivity.getScreenHelper().handleFling(2);
         }

         @Override
         public final boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocity) {
            return ShowAddOnFunctionALCHelper.this.mShowActivity.getScreenHelper().handleFling(3);
         }

         @Override
         public final boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocity) {
            return ShowAddOnFunctionALCHelper.this.mShowActivity.getScreenHelper().handleFling(4);
         }

         @Override
         public final boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocity) {
            return ShowAddOnFunctionALCHelper.this.mShowActivity.getScreenHelper().handleFling(1);
         }
      };
   }

   @Override
   public SensorMarker[] createOnServiceChangeListeners() {
      // Registers exactly one marker, a GestureSensor with no overrides.
      return new SensorMarker[]{new GestureSensor() {
      }};
   }
}
