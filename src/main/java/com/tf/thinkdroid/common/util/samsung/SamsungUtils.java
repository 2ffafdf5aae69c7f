package com.tf.thinkdroid.common.util.samsung;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.UtilMarker;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * A helper class for Samsung device.
 */
public class SamsungUtils {
    private static final boolean DEBUG = true;
    private static final String TAG = "SamsungUtils";

    /**
     * Identifies that if the intent is comes from a app.
     */
    public static final String MYFILES_EXTRA_FROM_MYFILES = "from-myfiles";
    /**
     * Identifies that if the intent is comes from a app by path.
     */
    public static final String MYFILES_EXTRA_ABSOLUTEPATH = "AbsolutePath";
    private static final String EDITOR_ACTION = "android.intent.action.EDIT";

    public static final String EDITOR_PACKAGE_NAME = "com.lordedor.office.editor";
    private static final String VIEWER_PACKAGE_NAME = "com.lordedor.office.viewer";
    private static final String SANGSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";

    private static final String SAMSUNG_APPS_OFFICE_UPDATER_URI = "samsungapps://ProductDetail/";

    /**
     * Accessory keyboard state reported for a Bluetooth keyboard.
     */
    private static final int KEYBOARD_BT = 2;
    private static final String HARDWARE_KEYBOARD_MODE = "hardware_keyboard_mode";

    // for preventing crash if android framework does not have keycode_clipboard
    public static int SAMSUNG_KEYCODE_CLIPBOARD = 0;

    static {
        try {
            Field keyCodeField = KeyEvent.class.getDeclaredField("KEYCODE_CLIPBOARD");
            // The field is static, so the object passed to getInt is ignored; if the field is
            // absent, the key code stays 0.
            SAMSUNG_KEYCODE_CLIPBOARD = keyCodeField.getInt(keyCodeField);
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * Opens the current document in the editor app, or leads the user to install it.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     */
    public static void editAction(final Activity activity) {
        if (isInstalledApplication(activity, EDITOR_PACKAGE_NAME)) {
            Intent intent = new Intent();
            // The original action is copied, but it is overwritten a few lines down; only the data
            // URI carries over.
            intent.setAction(activity.getIntent().getAction());
            intent.setData(activity.getIntent().getData());
            intent.setPackage(EDITOR_PACKAGE_NAME);
            intent.setAction(EDITOR_ACTION);
            activity.startActivity(intent);
            // The current activity finishes right after handing off to the editor.
            activity.finish();
        } else {
            if (isInstalledApplication(activity, SANGSUNG_APPS_PACKAGE_NAME)) {
                ActivityTaskUtils.runTask(activity, new Runnable() {
                    public final void run() {
                        SamsungUtils.launchSamsungApps(activity, EDITOR_PACKAGE_NAME);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    public final void run() {
                        Toast.makeText(activity, R.string.msg_not_installed_samsungApps, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * <p>
     * Checks whether the given package is installed.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param packageName a {@link java.lang.String} object.
     * @return a boolean.
     */
    public static boolean isInstalledApplication(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * <p>
     * Opens the product page of the given package in Samsung Apps.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param packageName a {@link java.lang.String} object.
     */
    public static void launchSamsungApps(Activity activity, String packageName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(SAMSUNG_APPS_OFFICE_UPDATER_URI + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        activity.startActivity(intent);
    }

    /**
     * <p>
     * Shows the Samsung clipboard if the key code is the clipboard key.
     * </p>
     * 
     * @param ctx a {@link android.content.Context} object.
     * @param keyCode a int.
     * @param marker a {@link com.tf.thinkdroid.common.util.UtilMarker} object.
     * @return a boolean.
     */
    public static boolean showClipboardIfClipboardKey(Context ctx, int keyCode, UtilMarker marker) {
        boolean result = false;
        // The key code is 0 when the platform has no clipboard key code, so a key code of 0 also
        // takes this path.
        if (keyCode == SAMSUNG_KEYCODE_CLIPBOARD) {
            try {
                // Loaded by name, so the call simply returns false when the class is not part of
                // the build.
                Class<?> samsungClipboardClass = Class.forName("com.tf.thinkdroid.custom.hancomoffice.SamsungClipboard");
                Method method = samsungClipboardClass.getDeclaredMethod("showClipboard", new Class<?>[] {Context.class,
                        UtilMarker.class});
                method.invoke(null, new Object[] {ctx, marker});
                result = true;
            } catch (Throwable e) {
                if (DEBUG) {
                    // Log.d is given the exception message directly, and that message can be null.
                    Log.d("S-DeviceUtils", e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * <p>
     * Returns the clip data of the Samsung clipboard.
     * </p>
     * 
     * @param ctx a {@link android.content.Context} object.
     * @return a {@link android.content.ClipData} object.
     */
    public static ClipData getClipData(Context ctx) {
        ClipData clipData = null;
        try {
            Class<?> samsungClipboardClass = Class.forName("com.tf.thinkdroid.custom.hancomoffice.SamsungClipboard");
            Method method = samsungClipboardClass.getDeclaredMethod("getClipData", new Class<?>[] {Context.class});
            clipData = (ClipData)method.invoke(null, new Object[] {ctx});
        } catch (Throwable e) {
            if (DEBUG) {
                if (e.getMessage() != null) {
                    Log.d("S-DeviceUtils", e.getMessage());
                }
            }
        }
        return clipData;
    }

    /**
     * <p>
     * Returns the accessory keyboard state of the input method manager.
     * </p>
     * 
     * @param manager a {@link android.view.inputmethod.InputMethodManager} object.
     * @return a int.
     */
    public static int secInputMethodManager_isAccessoryKeyboardState(InputMethodManager manager) {
        int result = 0;
        try {
            // Samsung Hidden API
            Class<?> c = manager.getClass();
            Method isSamsungIMEState = c.getDeclaredMethod("isAccessoryKeyboardState", new Class<?>[0]);
            Object isSamsungIMEStateResult = isSamsungIMEState.invoke(manager, new Object[0]);
            // A manager without this method, or one that returns a non-Integer, is caught and
            // yields 0.
            result = ((Integer)isSamsungIMEStateResult).intValue();
        } catch (Throwable e) {
            if (DEBUG) {
                Log.d("S-DeviceUtils", e.getMessage());
            }
        }
        return result;
    }

    /**
     * <p>
     * Checks whether a Bluetooth keyboard is attached.
     * </p>
     * 
     * @param manager a {@link android.view.inputmethod.InputMethodManager} object.
     * @return a boolean.
     */
    public static boolean secInputMethodManager_isBlueToothKeyboard(InputMethodManager manager) {
        boolean result = false;
        try {
            // Samsung Hidden API
            if (secInputMethodManager_isAccessoryKeyboardState(manager) == KEYBOARD_BT) {
                result = true;
            }
        } catch (Exception ex) {
            if (DEBUG) {
                Log.d("DeviceUtils", ex.getMessage());
            }
        }
        return result;
    }

    /**
     * <p>
     * Reads the hardware keyboard mode setting.
     * </p>
     * 
     * @param ctx a {@link android.content.Context} object.
     * @return a boolean.
     */
    private static boolean getOnScreenKeyboardSettingValue(Context ctx) {
        boolean result = false;

        int keyboard = Settings.Secure.getInt(ctx.getContentResolver(), HARDWARE_KEYBOARD_MODE, 1);

        result = keyboard == 1;

        return result;
    }

    /**
     * <p>
     * Evaluates whether the input view is shown.
     * </p>
     * 
     * @param ctx a {@link android.content.Context} object.
     * @return a boolean.
     */
    public static boolean evaluateInputViewShown(Context ctx) {
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        Configuration config = ctx.getResources().getConfiguration();
        // An accessory keyboard with the mode setting off means no input view is shown.
        if (!getOnScreenKeyboardSettingValue(ctx) && secInputMethodManager_isAccessoryKeyboardState(imm) != 0) {
            return false;
        }
        if (config.keyboard == Configuration.KEYBOARD_NOKEYS
                || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            return true;
        }
        // This returns true only when the mode setting is on and an accessory keyboard reports a
        // nonzero state.
        return getOnScreenKeyboardSettingValue(ctx) && secInputMethodManager_isAccessoryKeyboardState(imm) != 0;
    }

    /**
     * <p>
     * Checks the sales code for a China target device.
     * </p>
     * 
     * @return a boolean.
     */
    public static boolean isChinaTargetDevice() {

        boolean result = false;

        try {
            // SystemProperties is reached by reflection; any failure leaves the result false.
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method method = c.getDeclaredMethod("get", new Class<?>[] {String.class});

            // A missing property comes back as an empty string, which matches none of the codes
            // below.
            String returnValue = (String)method.invoke(null, new Object[] {"ro.csc.sales_code"});

            if ("CHZ".equals(returnValue)) {
                result = true;
            } else if ("CHN".equals(returnValue)) {
                result = true;
            } else if ("CHM".equals(returnValue)) {
                result = true;
            } else if ("CHU".equals(returnValue)) {
                result = true;
            } else if ("CTC".equals(returnValue)) {
                result = true;
            } else if ("CHC".equals(returnValue)) {
                result = true;
            } else if ("LHS".equals(returnValue)) {
                result = true;
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * <p>
     * Checks whether the device does not support mobile networks.
     * </p>
     * 
     * @param context a {@link android.content.Context} object.
     * @return a boolean.
     */
    public static boolean isWifiOnly(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Method method;
        try {
            // A manager without this method leaves the result false, so the device is treated as
            // having mobile support.
            method = cm.getClass().getDeclaredMethod("isNetworkSupported", new Class<?>[] {int.class});
            Object returnValue = method.invoke(cm, new Object[] {ConnectivityManager.TYPE_MOBILE});
            result = !(Boolean)returnValue;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>
     * Checks whether the app runs in a Knox container.
     * </p>
     * 
     * @param context a {@link android.content.Context} object.
     * @return a boolean.
     */
    public static boolean isKnoxMode(Context context) {
        boolean result = false;

        if (context != null && context.getPackageName().startsWith("sec_container_")) {
            result = true;
        }

        int uid = android.os.Process.myUid();
        // Android user IDs are userId times 100000 plus the app ID; for example, uid 10010123
        // gives user 100, so any user numbered 100 or higher counts as Knox.
        if (uid / 100000 >= 100) {
            result = true;
        }

        return result;
    }

    public static interface SPenHoverFlingListener {
        public void onFling(float scrollX, float scrollY);

        public boolean isMoreScroll(float scrollX, float scrollY);
    }

    public static interface SPenHoverFlingEndedListener {
        public void onFlingEnded();
    }

    /**
     * <p>
     * Handles S Pen hover scrolling near the edges of the view.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     * @param event a {@link android.view.MotionEvent} object.
     * @param listener a {@link com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener} object.
     */
    public static void handleSPenHoverScrollEvent(Activity activity, View v, MotionEvent event,
            SPenHoverFlingListener listener) {
        // The bounds go into one shared static Rect, so calls from threads other than the main
        // thread would overwrite each other.
        getVisibleBounds(v, mTempBounds);
        mTempBounds.offsetTo(0, 0);
        handleSPenHoverScrollEvent(activity, v, event, listener, mTempBounds);
    }

    /**
     * <p>
     * Handles S Pen hover scrolling near the edges of the given bounds.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     * @param event a {@link android.view.MotionEvent} object.
     * @param listener a {@link com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener} object.
     * @param bound a {@link android.graphics.Rect} object.
     */
    public static void handleSPenHoverScrollEvent(Activity activity, View v, MotionEvent event,
            SPenHoverFlingListener listener, Rect bound) {
        handleSPenHoverScrollEvent(activity, v, event, listener, bound, false);
    }

    /**
     * <p>
     * Handles S Pen hover scrolling near the edges of the given bounds.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     * @param event a {@link android.view.MotionEvent} object.
     * @param listener a {@link com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener} object.
     * @param bound a {@link android.graphics.Rect} object.
     * @param slidable a boolean.
     */
    public static void handleSPenHoverScrollEvent(Activity activity, View v, MotionEvent event,
            SPenHoverFlingListener listener, Rect bound, boolean slidable) {
        // The default edge-zone multiplier is 2.5 times R.dimen.scroll_edge.
        handleSPenHoverScrollEvent(activity, v, event, listener, bound, slidable, 2.5f);
    }

    /**
     * <p>
     * Handles S Pen hover scrolling near the edges of the given bounds.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     * @param event a {@link android.view.MotionEvent} object.
     * @param listener a {@link com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener} object.
     * @param bound a {@link android.graphics.Rect} object.
     * @param slidable a boolean.
     * @param multipleIndex a float.
     */
    public static void handleSPenHoverScrollEvent(Activity activity, View v, MotionEvent event,
            SPenHoverFlingListener listener, Rect bound, boolean slidable, float multipleIndex) {
        handleSPenHoverScrollEvent(activity, v, event, listener, null, bound, slidable, multipleIndex);
    }

    /**
     * <p>
     * Handles S Pen hover scrolling near the edges of the given bounds.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     * @param event a {@link android.view.MotionEvent} object.
     * @param listener a {@link com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener} object.
     * @param endedListner a {@link com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingEndedListener} object.
     * @param bound a {@link android.graphics.Rect} object.
     * @param slidable a boolean.
     * @param multipleIndex a float.
     */
    public static void handleSPenHoverScrollEvent(Activity activity, View v, MotionEvent event,
            SPenHoverFlingListener listener, SPenHoverFlingEndedListener endedListner, Rect bound, boolean slidable,
            float multipleIndex) {

        if (null == listener) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            // Each hover move pushes back a reset 500 ms away, so the icon returns to default only
            // after 500 ms without movement.
            mMessageHandler.removeMessages(MESSAGE_RETURN_DEFAULT_ICON);
            mMessageHandler.sendEmptyMessageDelayed(MESSAGE_RETURN_DEFAULT_ICON, 500);
        }

        int action = event.getAction();
        // The pointer index is taken from the action bits, which are 0 for the hover actions
        // checked below.
        boolean isHover = event.getToolType(getPointerIndex(event)) == MotionEvent.TOOL_TYPE_STYLUS;
        boolean isHoverMove = (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE
                || action == MotionEvent.ACTION_HOVER_EXIT);

        if (isHover && isHoverMove) {
            Drawable drawable = null;
            
            Resources resources = activity.getResources();
            float speed = resources.getDimension(R.dimen.scroll_speed);
            float scrollBounds = resources.getDimension(R.dimen.scroll_edge) * multipleIndex;

            float scrollX = 0;
            float scrollY = 0;
            float screenX = event.getX();
            float screenY = event.getY();
            int hoverIconType = ICON_NONE;

            // The edges are checked in the order top, bottom, left, right, so a corner counts as
            // vertical scrolling only.
            if (screenY - bound.top <= scrollBounds) {
                // scroll to up
                drawable = resources.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer01_dark);
                // A positive speed moves content toward the top or left edge; the sign is the
                // reverse of the pointer's side.
                scrollY = speed;
                hoverIconType = ICON_TOP;
            } else if (bound.bottom - screenY <= scrollBounds) {
                // scroll to down
                drawable = resources.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer05_dark);
                scrollY = -speed;
                hoverIconType = ICON_BOTTOM;
            } else if (screenX - bound.left <= scrollBounds) {
                // scroll to left
                drawable = resources.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer07_dark);
                scrollX = speed;
                hoverIconType = ICON_LEFT;
            } else if (bound.right - screenX <= scrollBounds) {
                // scroll to right
                drawable = resources.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer03_dark);
                scrollX = -speed;
                hoverIconType = ICON_RIGHT;
            }
    
            
            boolean isHoverExit = action == MotionEvent.ACTION_HOVER_EXIT;
            // Leaving the edges keeps the icon type, but the listener can veto scrolling that has
            // reached its limit.
            boolean cannotScroll = !(scrollX == 0 && scrollY == 0) && !listener.isMoreScroll(scrollX, scrollY);
            if (isHoverExit || cannotScroll) {
                hoverIconType = ICON_NONE;
            }

            // Flinging starts only after the pen has stayed 500 ms in one edge zone since the icon
            // type last changed.
            boolean flingStarted = mHoverStartStamp != 0 && (SystemClock.uptimeMillis() - mHoverStartStamp > TimeUnit.MILLISECONDS.toMillis(500));

            if (hoverIconType != ICON_NONE && flingStarted && listener != null) {
                listener.onFling(scrollX, scrollY);
            }

            // The icon and timestamp change only when the edge type changes, so small moves inside
            // a zone do not reset the 500 ms delay.
            if (hoverIconType != mPrevHoverIconType) {
                mPrevHoverIconType = hoverIconType;
                if (DEBUG) {
                    printLog(hoverIconType);
                }

                if (hoverIconType == ICON_NONE) {
                    setHoverIcon(v, null);
                    if (null != endedListner) {
                        endedListner.onFlingEnded();
                    }
                    // A stamp of 0 means no zone is active, and the fling check above treats it
                    // that way.
                    mHoverStartStamp = 0;
                } else {
                    if (TFContextMenu.isMenuShowing()) {
                        TFContextMenu.dismissCurrent();
                    }
                    mHoverStartStamp = SystemClock.uptimeMillis();
                    
                    if ((activity instanceof ActionFrameWorkActivity)) {
                        final Drawable tempDrawable = drawable;
                        ((ActionFrameWorkActivity)activity).getHandler().postDelayed(new Runnable() {
                            public final void run() {
                                // Posted with a 10 ms delay on the activity's handler; the
                                // drawable is captured at posting time.
                                setHoverIcon(v, tempDrawable);
                            }
                        }, 10);
                    } else {
                        setHoverIcon(v, drawable);
                    }
                }
            }
        }        
    }

    private static void printLog(int hoverIconType) {
        String icon;
        switch (hoverIconType) {
        case ICON_TOP:
            icon = "top";
            break;
        case ICON_RIGHT:
            icon = "right";
            break;
        case ICON_BOTTOM:
            icon = "bottom";
            break;
        case ICON_LEFT:
            icon = "left";
            break;
        case ICON_NONE:
        default:
            icon = "none";
            break;
        }
        Log.d(TAG, "HoverIconType : " + icon);
    }

    static View mView = null;

    /**
     * <p>
     * Sets the S Pen hovering icon, or resets it when the drawable is null.
     * </p>
     * 
     * @param v a {@link android.view.View} object.
     * @param drawable a {@link android.graphics.drawable.Drawable} object.
     */
    public static void setHoverIcon(View v, Drawable drawable) {
        // The last view is kept so the delayed reset message can clear its icon.
        mView = v;
        try {
            // Samsung Hidden API
            Class<?> pointerIconClass = Class.forName("android.view.PointerIcon");
            Method methodSetHoveringSPenIcon = null;
            if (drawable != null) {
                methodSetHoveringSPenIcon = pointerIconClass.getDeclaredMethod(
                        "setHoveringSpenIcon", new Class<?>[] {int.class, Drawable.class});
                // A drawable is installed with mode 0; a null drawable resets with arguments 1 and
                // -1 through a different overload.
                methodSetHoveringSPenIcon.invoke(null, new Object[] {0,
                        drawable});
            } else {
                methodSetHoveringSPenIcon = pointerIconClass.getDeclaredMethod(
                        "setHoveringSpenIcon", new Class<?>[] {int.class, int.class});
                methodSetHoveringSPenIcon.invoke(null, new Object[] {1, -1});
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    private static int getPointerIndex(MotionEvent event) {
        return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * Reused across calls by the four-argument overload, so it is valid only until the next call.
     */
    private static Rect mTempBounds = new Rect();

    private static final int ICON_NONE = 241;
    private static final int ICON_TOP = 242;
    private static final int ICON_RIGHT = 243;
    private static final int ICON_BOTTOM = 244;
    private static final int ICON_LEFT = 245;

    /**
     * Starts at 0, which differs from ICON_NONE, so the first event with no edge still runs the
     * reset branch.
     */
    private static int mPrevHoverIconType;
    private static long mHoverStartStamp = 0L;

    /**
     * <p>
     * Returns the bounds of the view on screen.
     * </p>
     * 
     * @param v a {@link android.view.View} object.
     * @param bounds a {@link android.graphics.Rect} object.
     * @return a {@link android.graphics.Rect} object.
     */
    public static Rect getVisibleBounds(View v, Rect bounds) {
        if (bounds == null) {
            bounds = new Rect();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Bounds are in screen coordinates; event.getX and getY are view-relative, so the bounds
        // and event must share a frame.
        bounds.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
        return bounds;
    }

    /**
     * <p>
     * Cancels the automatic hiding of the full screen for hovering.
     * </p>
     * 
     * @param activity a {@link com.tf.thinkdroid.common.app.ActionFrameWorkActivity} object.
     */
    public static void removeAutoHideFullScreenForHover(ActionFrameWorkActivity activity) {
        FullScreener fullScreener = activity.fullScreener;
        if (!fullScreener.alwaysShowActionBar && !fullScreener.isFullScreen2()) {
            fullScreener.cancelAutoHide();
        }
    }

    /**
     * <p>
     * Schedules the automatic hiding of the full screen for hovering.
     * </p>
     * 
     * @param activity a {@link com.tf.thinkdroid.common.app.ActionFrameWorkActivity} object.
     */
    public static void addAutoHideFullScreenForHover(ActionFrameWorkActivity activity) {
        FullScreener fullScreener = activity.fullScreener;
        if (!fullScreener.alwaysShowActionBar && !fullScreener.isFullScreen2()) {
            fullScreener.scheduleAutoHide();
        }
    }

    private static final int WINDOW_NOT_INIT = 0;
    private static final int WINDOW_NORMAL = 1;
    private static final int WINDOW_PEN = 2;
    private static final int WINDOW_MULTI = 3;

    static int mWindowState = 0;

    private static final int MESSAGE_RETURN_DEFAULT_ICON = 1;

    /**
     * Bound to the main looper, so the icon reset always runs on the UI thread whatever thread
     * posts it.
     */
    private static Handler mMessageHandler = new Handler(Looper.getMainLooper(), new MessageCallback());

    static class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_RETURN_DEFAULT_ICON:
                if (mView != null) {
                    setHoverIcon(mView, null);
                    Log.d(TAG, "HoverIconType : none : message");
                }
                break;
            }
            // Returning false lets the handler's own handleMessage also run.
            return false;
        }
    }

    /**
     * <p>
     * Determines the window state on the next layout.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     */
    public static void checkWindowState(final Activity activity, final View v) {
        // Reset first, so the window type helpers all report false until the next layout pass
        // classifies the window.
        mWindowState = WINDOW_NOT_INIT;
        // The listener is never removed; it classifies only once, on the first layout after each
        // reset.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                if (mWindowState == WINDOW_NOT_INIT) {
                    // penViewSize.slapBar_height = 25dp

                    int viewWidth = v.getRootView().getMeasuredWidth();
                    int viewHeight = v.getRootView().getMeasuredHeight();
                    int penViewSizeSlapbar_height = ScreenUtils.dpToPx(activity, 25);
                    float[] size = ScreenUtils.getScreenSize(activity);
                    int resolutionWidth = (int)size[0];
                    int resolutionHeight = (int)size[1];
                    boolean isPort = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                    mWindowState = WINDOW_NORMAL;
                    // A pen window is full width and exactly one 25 dp bar shorter than the
                    // screen; for example, a 1280-pixel screen with a 50-pixel bar and a
                    // 1230-pixel root view.
                    if (resolutionWidth == viewWidth && resolutionHeight == (viewHeight + penViewSizeSlapbar_height)) {
                        mWindowState = WINDOW_PEN;
                    } else if (isPort) {
                        if (resolutionHeight > viewHeight + penViewSizeSlapbar_height) {
                            mWindowState = WINDOW_MULTI;
                        }
                    } else {
                        // In landscape, the view must be more than one eighth narrower than the
                        // screen; for example, with a 1280-pixel-wide screen, the view must be
                        // under 1120 pixels.
                        if (resolutionWidth > viewWidth + resolutionWidth / 8) {
                            mWindowState = WINDOW_MULTI;
                        }
                    }
                    Log.d("PH", "WindowState : " + mWindowState);
                }
            }
        });
    }

    /**
     * <p>
     * Checks whether the window state is the pen window.
     * </p>
     * 
     * @return a boolean.
     */
    public static boolean isPenWindow() {
        return mWindowState == WINDOW_PEN;
    }

    /**
     * <p>
     * Checks whether the window state is the multi window.
     * </p>
     * 
     * @return a boolean.
     */
    public static boolean isMultiWindow() {
        return mWindowState == WINDOW_MULTI;
    }

    /**
     * <p>
     * Checks whether the window state is the normal window.
     * </p>
     * 
     * @return a boolean.
     */
    public static boolean isNormalWindow() {
        return mWindowState == WINDOW_NORMAL;
    }

    /**
     * <p>
     * Checks whether the multi window is small enough to be allowed.
     * </p>
     * 
     * @param activity a {@link android.app.Activity} object.
     * @param v a {@link android.view.View} object.
     * @return a boolean.
     */
    public static boolean isAllowMultiWindow(Activity activity, View v) {
        boolean result = true;
        boolean isMW = isMultiWindow();
        if (isMW) {
            float[] size = ScreenUtils.getScreenSize(activity);
            // The multi window is allowed only when the root view is under two thirds of the
            // screen height; for example, under 853 pixels on a 1280-pixel screen.
            boolean allowSize = (v.getRootView().getMeasuredHeight()) < (size[1] / 3) * 2;
            result = allowSize;
        } else {
            // Outside multi-window mode, isMW is false, so the result is always false here.
            result = isMW;
        }
        return result;
    }
}
