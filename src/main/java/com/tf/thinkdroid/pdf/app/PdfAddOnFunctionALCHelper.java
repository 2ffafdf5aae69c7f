/*
 * Supplies the shared add-on helper with an empty sensor listener and a fling listener that turns
 * each rear-gesture fling into a message on the inherited handler. Right sends 1, left 2, down 3
 * and up 4. Each fling callback returns true, reporting the gesture as consumed.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.SensorListener;

public class PdfAddOnFunctionALCHelper extends AddOnFunctionALCHelper
{
   private UnifiedRenderScreen mUnifiedRenderScreen = null;

   public PdfAddOnFunctionALCHelper(Activity activity)
   {
      this(activity, null);
   }

   public PdfAddOnFunctionALCHelper(Activity activity, Handler handler)
   {
      super(activity, handler);
      // The cast requires the inherited activity to be a UnifiedRenderScreen; any other type makes
      // construction fail with ClassCastException.
      this.mUnifiedRenderScreen = (UnifiedRenderScreen) this.mActivity;
   }

   @Override
   public SensorListener createMotionHandler()
   {
      // Overrides nothing, so only what SensorListener itself defines applies to motion events.
      return new SensorListener()
      {
      };
   }

   @Override
   public RearGestureDetector.OnFlingListener createOnFlingListener()
   {
      return new RearGestureDetector.OnFlingListener()
      {
        @Override
        public boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocityY)
        {
          // obtainMessage takes a pooled Message with only its what code set. The code handling
          // mHandler must read 1 to 4 as right, left, down and up.
          Message message = PdfAddOnFunctionALCHelper.this.mHandler.obtainMessage(4);

          PdfAddOnFunctionALCHelper.this.mHandler.sendMessage(message);
          return true;
        }

        @Override
        public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityY)
        {
          Message message = PdfAddOnFunctionALCHelper.this.mHandler.obtainMessage(3);

          PdfAddOnFunctionALCHelper.this.mHandler.sendMessage(message);
          return true;
        }

        @Override
        public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX)
        {
          Message message = PdfAddOnFunctionALCHelper.this.mHandler.obtainMessage(2);

          PdfAddOnFunctionALCHelper.this.mHandler.sendMessage(message);
          return true;
        }

        @Override
        public boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocityX)
        {
          Message message = PdfAddOnFunctionALCHelper.this.mHandler.obtainMessage(1);

          PdfAddOnFunctionALCHelper.this.mHandler.sendMessage(message);
          return true;
        }
      };
   }
}
