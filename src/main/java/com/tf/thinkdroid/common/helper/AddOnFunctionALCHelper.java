/*
 * Adds optional device features to the activity helper: a motion sensor provider, Android Beam,
 * external service connections, rear-panel fling gestures, and a focus hook for one key event
 * source. Each feature's class name comes from BuildConst. initialize tries to load each class and
 * records the outcome in static flags. onCreate and onResume then build the objects by reflection,
 * with fallbacks when a feature is missing. Subclasses customise behaviour by overriding the
 * create* factory methods, which the constructor calls before initialize.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.BuildConst;
import com.tf.common.api.ApplicationInfo2;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.nfc.AbstractBeamActivity;
import com.tf.thinkdroid.common.nfc.NfcBeamManager;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.SensorListener;
import com.tf.thinkdroid.common.sensor.SensorMarker;
import com.tf.thinkdroid.common.sensor.SensorRegistry;
import com.tf.thinkdroid.common.sensor.SensorServiceConnection;

import java.lang.reflect.Constructor;

public class AddOnFunctionALCHelper extends BaseALCHelper {

    /**
     * Preferences file in which onActivityResult stores the ShowAnimation flag.
     */
    static final public String PREFERENCE = "vega_motion";

    static final public String PREFERENCE_SHOW_TUTORIAL = "ShowAnimation";

    /**
     * Request code that onActivityResult matches before writing the preference.
     */
    static final public int RESULT = 6532;

    static final public String THINKFREEOFFICE_DIALOG = "thinkfreeoffice.dialog";

    /**
     * These three flags are static, so one helper's probe result is seen by every instance. Only a
     * successful load sets them, and only hasService is reset on failure.
     */
    private static boolean motionable = false;

    private static boolean beamable = false;

    private static boolean hasService = false;

    private SensorRegistry motionProvider;

    private AbstractBeamActivity beamImpl = null;

    /**
     * Placeholder beam callback that sends nothing; it is built lazily in deinitAndroidBeam and
     * reused afterwards.
     */
    private AbstractBeamActivity nullImpl = null;

    protected SensorListener mMotionHandler = null;

    private RearGestureDetector rearGD = null;

    protected RearGestureDetector.OnFlingListener mFlingListener = null;

    private SensorServiceConnection[] mServiceHandlers = null;

    protected SensorMarker[] mServiceChangeListeners = null;

    protected AddOnFunctionALCHelper(Activity activity, Handler handler) {
        super(activity, handler);

        // These overridable factories run inside the constructor, so a subclass override sees its
        // own fields still uninitialised.
        mFlingListener = createOnFlingListener();
        mMotionHandler = createMotionHandler();
        mServiceChangeListeners = createOnServiceChangeListeners();

        initialize();
    }

    protected AddOnFunctionALCHelper(Activity activity) {
        this(activity, null);
    }

    private void initialize() {
        try {
            // Any Throwable is caught here, so a missing or broken motion class only leaves
            // motionable false.
            if (BuildConst.MOTION_PROVIDER_CLASS != null) {
                Class.forName(BuildConst.MOTION_PROVIDER_CLASS);
                motionable = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            log(motionable ? "Motion" : "No Motion");
        }

        try {
            // Only Exception is caught here, so an Error such as a linkage failure propagates out
            // of the constructor, unlike the motion check.
            if (BuildConst.ANDROID_BEAM_CALLBACK_CLASS != null) {
                Class.forName(BuildConst.ANDROID_BEAM_CALLBACK_CLASS);
                beamable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            log(beamable ? "Android Beam" : "No Android Beam");
        }

        try {
            // hasService becomes true only if every class in the array loads. An empty or null
            // array leaves it unchanged.
            if (BuildConst.SERVICE_HANDLER_CLAZZ != null
                    && BuildConst.SERVICE_HANDLER_CLAZZ.length > 0) {
                for (int i = 0; i < BuildConst.SERVICE_HANDLER_CLAZZ.length; i++) {
                    Class.forName(BuildConst.SERVICE_HANDLER_CLAZZ[i]);
                }
                hasService = true;
            }
        } catch (Exception e) {
            hasService = false;
        } finally {
            log(hasService ? "Has Service" : "No Service");
        }
    }

    public SensorListener createMotionHandler() {

        // The default listener overrides nothing; subclasses return their own from this hook.
        return new SensorListener() {};
    }

    public RearGestureDetector.OnFlingListener createOnFlingListener() {

        // Each default handler only logs and returns false, so no fling is reported as consumed.
        return new RearGestureDetector.OnFlingListener() {

            @Override
            public final boolean onFlingUp(MotionEvent e1, MotionEvent e2,
                    float velocityY) {
                log("RearGesture: onFlingUp");
                return false;
            }

            @Override
            public final boolean onFlingDown(MotionEvent e1, MotionEvent e2,
                    float velocityY) {
            	
            	log("RearGesture: onFlingDown");
                return false;
            }

            @Override
            public final boolean onFlingRight(MotionEvent e1, MotionEvent e2,
                    float velocityX) {
            	
            	log("RearGesture: onFlingRight");
                return false;
            }

            @Override
            public final boolean onFlingLeft(MotionEvent e1, MotionEvent e2,
                    float velocityX) {
            	
            	log("RearGesture: onFlingLeft");
                return false;
            }
        };
    }

    public SensorMarker[] createOnServiceChangeListeners() {

        // initServiceHandler creates one connection per listener, so by default none are made.
        return new SensorMarker[0];
    }

    private void initAndroidBeam() {
        log("initAndroidBeam");
        NfcBeamManager manager = new NfcBeamManager();
        if (beamable) {
            // The existing callback is reused only while it belongs to this same activity. After
            // recreation, a new one is built for the new activity.
            if (beamImpl != null && beamImpl.getActivity() == mActivity) {

                log("beamImpl not null");
                manager.enableBeam(null, beamImpl, null, mActivity);
            } else {

                log("beamImpl null");
                try {
                    if (BuildConst.ANDROID_BEAM_CALLBACK_CLASS != null) {
                        beamImpl = ((AbstractBeamActivity) Class
                                .forName(BuildConst.ANDROID_BEAM_CALLBACK_CLASS)
                                .getConstructor(Activity.class).newInstance(mActivity));
                    }
                    // If the callback class name is null, beamImpl may stay null here and null is
                    // passed to enableBeam.
                    manager.enableBeam(null, beamImpl, null, mActivity);
                } catch (Exception e) {
                    // Reflection failures are rethrown unchecked, so a broken beam class fails
                    // onResume loudly.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private void deinitAndroidBeam() {
        log("deinitAndroidBeam");
        NfcBeamManager manager = new NfcBeamManager();
        if (beamable) {
            if (nullImpl == null) {
                // All of its callbacks return null, so enabling it on pause replaces the active
                // callback with one that offers no content.
                nullImpl = new AbstractBeamActivity(mActivity) {

                    @Override
                    public void onNdefPushComplete() {
                    }

                    @Override
                    public byte[] createMessage() {
                        return null;
                    }

                    @Override
                    public byte[] createId() {
                        return null;
                    }

                    @Override
                    public Uri[] createBeamUris() {
                        return null;
                    }
                };
            }
            try {
                manager.enableBeam(null, nullImpl, null, mActivity);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void setupMotionProvider() {
        if (motionable) {
            try {
                // The motion class must have a public constructor that takes an Activity.
                this.motionProvider = (SensorRegistry) Class
                        .forName(BuildConst.MOTION_PROVIDER_CLASS)
                        .getConstructor(Activity.class).newInstance(mActivity);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            // Without a motion class, a SensorRegistry built with null still receives the
            // listener, so later calls have an object to use.
            this.motionProvider = new SensorRegistry(null);
        }
        log("motionProvider=" + motionProvider);
        motionProvider.setListener(mMotionHandler);
        if (mActivity instanceof ApplicationInfo2) {
            ((ApplicationInfo2) mActivity).getType();
        }
    }

    public SensorRegistry getMotionProvider() {
        return motionProvider;
    }

    private void initServiceHandler() {
        if (hasService) {
            try {
                // The array is sized by the listener count, and class i is paired with listener i.
                // More listeners than class names causes an index error, which is rethrown as a
                // RuntimeException.
                final int SIZE = mServiceChangeListeners.length;
                mServiceHandlers = new SensorServiceConnection[SIZE];
                    for (int i = 0; i < SIZE; i++) {
                        Constructor<?> constructor = Class
                                .forName(BuildConst.SERVICE_HANDLER_CLAZZ[i])
                                .getDeclaredConstructor(
                                        Context.class,
                                        SensorMarker.class);
                        mServiceHandlers[i] = (SensorServiceConnection) constructor
                                .newInstance(mActivity,
                                        mServiceChangeListeners[i]);
                    }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            mServiceHandlers = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: rearGD must exist before onTouchEvent runs, and the service handlers read
        // the listeners the constructor created.
        setupMotionProvider();

        rearGD = new RearGestureDetector(mActivity, mFlingListener);

        initServiceHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        /* enable */
        if (beamable) {
        	// Beam is enabled on resume and swapped for the empty callback on pause, so the pair
        	// must stay balanced.
        	initAndroidBeam();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /* disable */
        if (beamable) {
        	deinitAndroidBeam();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The rear gesture detector is consulted only when the base helper did not handle the
        // event; the base version always returns false.
        boolean handle = super.onTouchEvent(event);
        boolean returnValue = handle;

        if (!handle) {
            boolean rearGesturehandle = rearGD.onTouchEvent(event);
            // Equivalent to handle || rearGesturehandle, which reduces to rearGesturehandle inside
            // this branch.
            returnValue = rearGesturehandle == true ? rearGesturehandle : returnValue;
        }

        return returnValue;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 6532 writes false under ShowAnimation; other replies
        // leave the preference alone.
        if (requestCode == RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences pref =
                    mActivity.getSharedPreferences(PREFERENCE, Activity.MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean(PREFERENCE_SHOW_TUTORIAL, false);
                // commit writes synchronously, so the value is on disk before the base helper logs
                // the result.
                edit.commit();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = false;
        // Events whose source equals 64 are consumed here and never reach the base class.
        if (event.getSource() == 64) {

            log("dispatchKeyEvent+" + event);

            // Hook for hardware keyboard to gain focus.
            View content = mActivity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            // The view is tagged with a fixed id, so later events find and reuse it instead of
            // adding another.
            View dummy = content.findViewById(R.id.common_dummy_view);
            if (dummy == null) {
                dummy = new View(mActivity);
                // A 0×0, focusable view can take focus without showing anything.
                dummy.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                dummy.setFocusable(true);
                dummy.setFocusableInTouchMode(true);
                dummy.setId(R.id.common_dummy_view);
                ((ViewGroup) content).addView(dummy);
            }
            dummy.requestFocus();
            handle = true;
        } else {
            handle = super.dispatchKeyEvent(event);
        }
        return handle;
    }
}
