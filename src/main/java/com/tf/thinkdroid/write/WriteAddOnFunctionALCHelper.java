/*
 * Maps rear-panel gesture flings and timed eye-scroll steps onto page changes and scrolling in the
 * Write viewer, through the shared native WriteInterface. A downward fling moves back one page and
 * an upward fling moves forward one, both kept inside the document's zero-based page range;
 * sideways flings do nothing. startScrollTimer replaces any running timer with one that works on a
 * timer thread. Each tick scales a pixel step by the current zoom and posts moveBy to the UI
 * thread, until endScrollTimer cancels it. The sensor listener and gesture sensor given to the
 * base class add no behavior of their own.
 */
package com.tf.thinkdroid.write;

import android.os.Handler;
import android.view.MotionEvent;

import com.tf.ni.NativeInterface;
import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;
import com.tf.thinkdroid.common.sensor.GestureSensor;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.SensorListener;
import com.tf.thinkdroid.common.sensor.SensorMarker;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WriteAddOnFunctionALCHelper extends AddOnFunctionALCHelper {

    // Scroll Direction
    static int EYESCROLLING_MODE_UP = 0;
    /**
     * Direction codes for startScrollTimer; any other value gives a zero step, so ticks move
     * nothing.
     */
    static int EYESCROLLING_MODE_DOWN = 1;
    /**
     * EyeScrolling이 재실행되는 시간 간격의 값 (millisecond단위)
     */
    private static int EYESCROLLING_INTERVAL_TIME = 100;
    /**
     * EyeScrolling 실행시 이동되는 픽셀값의 간격
     */
    private static int EYESCROLLING_INTERVAL_POS = 100;

    /**
     * The timer to set the scrolling down and up
     */
    private Timer mTimer;

    /**
     * Supplies the document id for page calls and is passed to the native zoom and move calls.
     */
    AbstractWriteActivity mWriteActivity;
    WriteInterface mWriteInterface;

    /**
     * 생성자 Constructor of the <code>WriteAddOnFunctionALCHelper</code>
     * 
     * @param activity
     *        <code>AbstractWriteActivity</code>
     */
    public WriteAddOnFunctionALCHelper(AbstractWriteActivity activity) {
        this(activity, null);
    }

    /**  
     * <code>AddOnFunctionALCHelper</code>
     * 
     * @param activity <code>AbstractWriteActivity</code>
     * @param handler 핸들러
     */
    public WriteAddOnFunctionALCHelper(AbstractWriteActivity activity, final Handler handler) {
        super(activity, handler);
        mWriteActivity = activity;
        // The cast requires the native singleton to be a WriteInterface.
        mWriteInterface = (WriteInterface) NativeInterface.getInstance();
    }

    @Override
    public SensorListener createMotionHandler() {
        // Anonymous subclass with no overrides of its own.
        return new SensorListener() {
        };
    }

    @Override
    public RearGestureDetector.OnFlingListener createOnFlingListener() {
        return new RearGestureDetector.OnFlingListener() {
            @Override
            public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityY) {
                //XXX 임시로 page사용
                // down fling will page up.

                int docId = mWriteActivity.getDocId();
                // Pages are zero-based, so on page 0 nothing changes.
                int currentPage = mWriteInterface.getCurrentPage(docId);

                if (currentPage > 0) {
                    mWriteInterface.changePage(docId, currentPage - 1);
                }

                return false;
            }

            @Override
            public boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocityY) {
                // up fling will page down.
                int docId = mWriteActivity.getDocId();
                int currentPage = mWriteInterface.getCurrentPage(docId);

                // The last page is the total minus one: with 5 pages, page 4 stays put.
                if (currentPage < mWriteInterface.getTotalPageCount(docId) - 1) {
                    mWriteInterface.changePage(docId, currentPage + 1);
                }
                return false;
            }

            @Override
            public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX) {
                return false;
            }

            @Override
            public boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocityX) {
                return false;
            }

        };
    }

    @Override
    public SensorMarker[] createOnServiceChangeListeners() {
        // One marker, a GestureSensor with no overrides.
        return new SensorMarker[] {
            new GestureSensor() {
            }
        };
    }

    /**
     * It start the EyeScrolling 
     * @param direction : direction
     * @param intervalTime : time period.
     * @param intervalPos : mover
     */
    public void startScrollTimer(final int direction, final int intervalTime, final int intervalPos) {
        // Cancels any earlier timer first, so repeated starts do not leave two timers scrolling.
        endScrollTimer();
        TimerTask timerTask = new TimerTask() {
            /* (non-Javadoc)
             * @see java.util.TimerTask#run()
             */
            @Override
            public void run() {
                // Zoom is read on every tick, so the step follows zoom changes: zoom 1.5 with
                // intervalPos 100 moves 150 pixels down, or -150 up.
                float zoom = mWriteInterface.getZoom(mWriteActivity);
                float moveY = 0;
                if (direction == EYESCROLLING_MODE_DOWN) {
                    moveY = zoom * intervalPos;
                } else if (direction == EYESCROLLING_MODE_UP) {
                    moveY = zoom * intervalPos * -1;
                }

                executeTheScrolling(0, moveY);
            }
        };

        mTimer = new Timer();
        // The first tick runs at once, then every intervalTime milliseconds; Timer rejects a
        // period of zero or less with IllegalArgumentException.
        mTimer.schedule(timerTask, 0, intervalTime);
    }

    /**
     * 스크롤링을 종료시킨다.
     */
    public void endScrollTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so each start builds a new one; a tick
            // already running may still finish.
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Execute the scrolling
     * @param x : x하단으로 이동하는 Pixel값
     * @param y : y하단으로 이동하는 Pixel값
     */
    final void executeTheScrolling(final float x, final float y) {
        // Timer ticks run on the timer's own thread, so the move is posted to the UI thread.
        mWriteActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWriteInterface.moveBy(mWriteActivity, x, y);
            }
        });
    }
}
