/*
 * Switches an activity between normal and full-screen modes. It either hides and shows the action
 * bar or, when system UI is used, sets immersive visibility flags on the decor view.
 * requestFullScreen2 and toggle2 start a change. The change is confirmed in notifyModeChanged2,
 * which is reached either directly or from SystemUiVisibilityListener once the system applies the
 * flags. notifyModeChanged2 runs any pending padding action, notifies the listener, and rearms a
 * three-second auto-hide timer on the main-looper handler. Display, real screen size and action
 * bar id are cached in static fields that every instance shares, and realSize is refilled by each
 * call to isSplittedWindow or isDecorViewShrunk.
 */
package com.tf.thinkdroid.common.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.util.DeviceModels;

/**
 * FullScreener switches between the full screen and the normal screen mode by hiding and showing the actionbar.
 * It can also use the immersive mode of Android 4.4 (KitKat)
 * when the system ui visibility listener is set up in {@link FullScreener#FullScreener(Activity, ModeChangedListener)}.
 */
@SuppressLint("NewApi")
public final class FullScreener {

    /** whether the system supports immersive mode (API 19+) */
    private static boolean immersiveSupported = Build.VERSION.SDK_INT >= 19; 
    
    /**
     * Resolved once by isTouchOnActionBar; -1 means it has not been looked up yet.
     */
    private static int actionBarId = -1;
    private static Display display = null;
    /**
     * Holds the physical display size in pixels. It stays 0,0 until isSplittedWindow or
     * isDecorViewShrunk has filled it.
     */
    private static Point realSize = new Point();
    
    /** whether the system ui visibility is used for the full screen mode */
    protected boolean systemUiSupported = false;
    /**
     * The last mode confirmed through notifyModeChanged2. isFullScreen2 reports this value when
     * system UI is not used.
     */
    private boolean fullScreen = false;
    private int autoHideDelay = 3000;
    private Drawable background = null;
    public boolean autoHideEnabled = true;
    public ModeChangedListener listener;
    protected Activity activity;
    /**
     * Bound to the main looper, so the auto-hide runnable always runs on the UI thread.
     */
    Handler handler;
    Runnable autoHideRunnable = new AutoHideRunnable(this);
    /**
     * Set by setAlwaysShowActionBar2 and run once, then cleared, at the next actual mode change.
     */
    private Runnable pendingModeAction = null;
    
    public boolean alwaysShowActionBar = false;
    /**
     * The slop in pixels, computed lazily by isTouchInCenterBand; -1 means not computed yet.
     */
    private int touchSlop = -1;
    
    private Rect hitRect = new Rect();
    private int[] location = new int[2];
    
    /**
     * Read when leaving immersive mode to decide whether to show the action bar again.
     * isDecorViewShrunk flips it on each call made while the decor is not shrunk.
     */
    public boolean actionBarHidden = false;

    public FullScreener(Activity activity, ModeChangedListener listener) {
        // Rejects any platform below API 11.
        if (Build.VERSION.SDK_INT < 11) {
            throw new IllegalStateException("FullScreener is only for Android 3.0+");
        }
        
        this.activity = activity;
        this.listener = listener;
        handler = new Handler(activity.getMainLooper());

        View decorView = activity.getWindow().getDecorView();
        // Hides the status bar through window flags, independently of any immersive system UI
        // flags set later.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // The system UI listener is attached only if systemUiSupported is true at this point in
        // construction.
        if (systemUiSupported) {
            decorView
                    .setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, activity));
        }

        // When DebugHelper.logLooper is set, every main-looper message is logged under the
        // FullScreener tag.
        if (DebugHelper.logLooper) {
            activity.getMainLooper().setMessageLogging(new LogPrinter(Log.DEBUG, "FullScreener"));
        }
    }
    
    /** note it's a little different with isFullScreen2 */
    private boolean shouldUseImmersiveMode2() {
        // Each call also runs isDecorViewShrunk, with its side effects on system UI visibility and
        // actionBarHidden.
        return systemUiSupported
                && !isSplittedWindow(activity)
                && !isDecorViewShrunk(activity);
    }
    
    /**
     * Detects a decor view shorter than the physical display. It returns false unless the device
     * check passes and the API level is at least 17.
     */
    public final boolean isDecorViewShrunk(Activity activity) {
        boolean isSamsung = DeviceModels.isSamsung();
        if (!isSamsung || Build.VERSION.SDK_INT < 17) {
            return false;
        }
        
        if (display == null) {
            display = ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplay(Display.DEFAULT_DISPLAY /*0*/);
        }
        display.getRealSize(realSize);
        
        View decorView = activity.getWindow().getDecorView();
        // For example, a decor height of 1000 on a display whose real height is 1920 counts as
        // shrunk.
        boolean shrunk = decorView.getHeight() < realSize.y;
        
        if (shrunk) {
            // Clears any immersive flags so the system bars come back while the window is shrunk.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        
        // When the decor is not shrunk, these two branches simply invert actionBarHidden. When it
        // is shrunk, the flag is left as it was.
        if (!shrunk && actionBarHidden) {
            actionBarHidden = false;
        } else if (!shrunk && !actionBarHidden) {
            actionBarHidden =  true;
        }
        
        return shrunk;
    }
    
    /**
     * Guesses whether the activity is shown in a split window.
     * @return if it should not be immersive
     */
    @SuppressWarnings({ "deprecation", "unused" })
    public static boolean isSplittedWindow(Activity activity) {
        // Display.getRealSize needs API 17, so older systems are always treated as not split.
        if (Build.VERSION.SDK_INT < 17) { // NOTE : Display.getRealSize() needs API 17
            return false;
        }
        
        if (display == null) {
            display = ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplay(Display.DEFAULT_DISPLAY /*0*/);
        }
        display.getRealSize(realSize);

        boolean isLandscape = activity.getResources().getConfiguration().orientation 
                == Configuration.ORIENTATION_LANDSCAPE;
        
        View decorView = activity.getWindow().getDecorView();
        int decorSize = isLandscape? decorView.getWidth() : decorView.getHeight();
        int normalSize = isLandscape? realSize.x : realSize.y;
        
        // in portrait, up to 100 pixels less than the display height still count as not split
        int sizeDiff = isLandscape? 0 : 100; 
        // For example, in portrait with a real height of 1920, a decor height of 1850 is not split
        // because 1820 is not greater than 1850, while 900 is split. In landscape there is no
        // tolerance, so a width of 1900 against 1920 counts as split.
        boolean isSplitted = normalSize - sizeDiff > decorSize;
        
        if (DebugLog.isDebugEnabled()) {
            Log.d("FullScreener", "guessInSplittedWindow : display realSize " 
                    +  realSize + " splitted ? " + isSplitted);
        }
        
        return isSplitted;                 
    }
    
    public final void scheduleAutoHide() {
        // Removing first keeps at most one pending auto-hide, so each call restarts the full delay
        // instead of stacking timers.
        int delay = autoHideDelay;
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, delay);
    }
    
    public final void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }
    
    /** Return whether the action bar overlays the content, by the window flags or the activity's theme */
    private static boolean isActionBarOverlay(Activity activity) {
        // Returns true without consulting the theme when translucent navigation is set. Otherwise
        // it reads the theme's windowActionBarOverlay attribute, which defaults to false.
        boolean isActionBarOverlay = true;

        if ((activity.getWindow().getAttributes().flags
            & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0) {

            int[] attrs = new int[] { android.R.attr.windowActionBarOverlay };
            TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
            isActionBarOverlay = ta.getBoolean(0, false);
            // TypedArray instances must be recycled after use.
            ta.recycle();
        }

        return isActionBarOverlay;
    }
    
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public final boolean toggle2() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("FullScreener", "toggle() : currently full ? " + isFullScreen2());
        }
        // Returns the requested state, which can differ from the real one because
        // requestFullScreen2 may reject the request when the action bar must stay shown.
        boolean topBottom = !this.isFullScreen2();
        
        requestFullScreen2(topBottom);
        
        return topBottom;
    }
    
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public final boolean isFullScreen2() {
        boolean b = true;
        // With system UI in use, any nonzero visibility flags count as full screen. Zero flags
        // count as full screen only while the action bar is hidden.
        if (systemUiSupported) {
            
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            
            if (DebugLog.isDebugEnabled()) {
                Log.d("FullScreener", "isFullScreen() uiVisibility ? " + systemUiVisibility);
            }
            
            // no system ui flag set: full screen only if the actionbar is hidden
            boolean normalFullScreen = systemUiVisibility == 0;
            
            if (normalFullScreen) {
                b = !activity.getActionBar().isShowing();

                if (DebugLog.isDebugEnabled()) {
                    Log.d("FullScreener", "isFullScreen() ? normal Full " + b);
                }
            } // else b is true as setting default at first
            
        } else {
            b = fullScreen;
        }
        return b;
    }
    
    protected final void notifyModeChanged2(boolean fullScreen) {
        // Does nothing unless the mode actually changes, so repeated notifications of the same
        // state are ignored.
        boolean isModeChanged = this.fullScreen != fullScreen;
        this.fullScreen = fullScreen;

        if (isModeChanged) {
            if (DebugLog.isDebugEnabled()) {
                Log.d("FullScreener", "notifyModeChanged(" + fullScreen + ")");
            }
            
            // In immersive mode the system bars are driven by visibility flags, so the action bar
            // is shown or hidden by hand only on the non-immersive path.
            if (!shouldUseImmersiveMode2()) {
                ActionBar actionbar = activity.getActionBar();
                if (actionbar != null) {
                    if (fullScreen) {
                        if (DebugLog.isDebugEnabled()) {
                            Log.d("FullScreener", "notifyModeChanged() - actionbar.hide()");
                        }   
                        
                        actionbar.hide();
                    } else {
                        if (DebugLog.isDebugEnabled()) {
                            Log.d("FullScreener", "notifyModeChanged() - actionbar.show()");
                        }   
                        
                        actionbar.show();
                        
                    }
                }
            }
            
            // The pending action is cleared after it runs, so deferred padding is applied exactly
            // once.
            if (pendingModeAction != null) {
                pendingModeAction.run();
                pendingModeAction = null;
            }
            
            if (listener != null) {
                listener.onModeChanged(fullScreen);
            }

            // Leaving full screen restarts the timer, so the bars hide again after autoHideDelay
            // unless auto-hide has been disabled.
            if (!fullScreen) {
                scheduleAutoHide();
            }
        }
    }
    
    /**
     * Do fullscreen or exit immersive mode
     * @param fullScreen full screen true
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public final void requestFullScreen2(boolean fullScreen) {
        if (DebugLog.isDebugEnabled()) {
            Log.d("FullScreener", "requestFullScreen(" + fullScreen
                    + ") shouldUseImmersiveMode()? " + shouldUseImmersiveMode2());
        }

        // A request for the current state is ignored, which also keeps the auto-hide timer
        // running.
        if (isFullScreen2() != fullScreen) {
            if (alwaysShowActionBar && fullScreen) {
                if (DebugLog.isDebugEnabled()) {
                    Log.d("FullScreener", "requestFullScreen(true) rejected since alwaysShowActionbar is true");
                }   
                
                return;
            }
            
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Cancels a pending auto-hide so it cannot reverse this explicit request.
                    handler.removeCallbacks(autoHideRunnable);
                    
                    if (shouldUseImmersiveMode2()) {
                        if (fullScreen) {
                            // In immersive mode the mode is confirmed later, when
                            // SystemUiVisibilityListener receives the change and calls
                            // notifyModeChanged2.
                            decorView.setSystemUiVisibility(
                                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                  | View.SYSTEM_UI_FLAG_FULLSCREEN 
                                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
                                  | View.SYSTEM_UI_FLAG_IMMERSIVE
                                  );                            
                        } else {
                            if (actionBarHidden && !isDecorViewShrunk(activity)) {
                                activity.getActionBar().show();
                            }
                            
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                        
                    } else {
                        // Without immersive mode the change is applied immediately through the
                        // action bar.
                        notifyModeChanged2(fullScreen);
                    }
                }
            }
        }
    }
    
    /** Reapplies the content padding for the current actionbar setting */
    public final void refreshContentPadding() {
        // Content is padded only when the action bar overlays the content and must stay shown;
        // otherwise the padding is reset to 0.
        boolean alwaysShow = isActionBarOverlay(activity) && alwaysShowActionBar;
        applyContentPadding(alwaysShow);
    }
    
    /**
     * Sets whether the actionbar is always shown and pads the content below it.
     */
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint("NewApi")
    public final void setAlwaysShowActionBar2(boolean alwaysShow) {
        boolean isModeChange = this.alwaysShowActionBar != alwaysShow;
        this.alwaysShowActionBar = alwaysShow;

        if (DebugLog.isDebugEnabled()) {
            Log.d("FullScreener", "setAlwaysShowActionBar(" + alwaysShow + ")");
        }
        
        // A non-overlay action bar already sits above the content, so no padding or mode change is
        // needed; only the flag is stored.
        if (!isActionBarOverlay(activity)) {
            return;
        }
        
        if (isModeChange) {
            // Turning always-show on or off first drops out of full screen.
            requestFullScreen2(false);
        }

        scheduleAutoHide();
        
        if (shouldUseImmersiveMode2()) {
            // While immersive and full screen, the padding is deferred to pendingModeAction and
            // applied by notifyModeChanged2 at the next mode change.
            if (isFullScreen2()) { // don't set content padding yet.
                ContentPaddingRunnable callback = new ContentPaddingRunnable(this, alwaysShow);
                pendingModeAction = callback;
            } else {
                applyContentPadding(alwaysShow);
            }
            
            if (DebugLog.isDebugEnabled()) {
                Log.d("FullScreener", "- onBeforeModeChanged set");
            }
        } else {
            applyContentPadding(alwaysShow);
        }
    }
    
    /**
     * The parameter is the always-show flag passed by its callers. When false, the top padding is
     * 0 and the content sits under the overlaid bar.
     */
    final void applyContentPadding(boolean isModeChange) {
        int topPadding = 0;            
        if (isModeChange) {
            ActionBar ab = activity.getActionBar();
            topPadding = ab.getHeight();            
            
            if (shouldUseImmersiveMode2()) {
                Rect displayFrame = new Rect();
                View decor = activity.getWindow().getDecorView();
                decor.getWindowVisibleDisplayFrame(displayFrame);
                
                // Adds the top of the visible frame in immersive mode. For example, an action bar
                // height of 112 with a frame top of 48 gives a padding of 160.
                topPadding += displayFrame.top;
            }
        }

        View content = activity.findViewById(android.R.id.content);
        content.setPadding(0, topPadding, 0, 0);

        if (DebugLog.isDebugEnabled()) {
            Log.d("FullScreener", "- contentView's new padding top : " + topPadding);
        }
    }

    /** 
     * Return whether the motion event lies away from the top and bottom
     * edges of the display.
     */
    public final boolean isTouchInCenterBand(MotionEvent event) {
        // realSize is assigned when the class loads, so the band test below always runs. While
        // realSize is still 0,0, yUp is negative and every touch falls outside the band.
        if (realSize == null) {
            return true;
        }
        
        if (touchSlop < 0) {
            float slop = 50;
            
            // Scales 50 dp to pixels. For example, at densityDpi 320 the slop is 50 × 2 = 100, so
            // at a real height of 1920 only raw y values strictly between 100 and 1820 count.
            slop *= (activity.getResources().getDisplayMetrics().densityDpi / 160f);
            touchSlop = (int) slop;
        }
        
        float y = event.getRawY();
        float yDown = touchSlop;
        float yUp = realSize.y - touchSlop;
        
        return y > yDown && y < yUp;
    }
    
    /** starts or cancels the auto hide timer */
    public final void setAutoHideEnabled(boolean autoHideEnabled) {
        // Stores the flag; AutoHideRunnable reads the public autoHideEnabled field.
        this.autoHideEnabled = autoHideEnabled;
        if (autoHideEnabled) {
            scheduleAutoHide();
        } else {
            handler.removeCallbacks(autoHideRunnable);
        }
    }
    
    /**
     * @return whether the touch's coordinate lies on the action bar view
     */
    @SuppressWarnings("deprecation")
    boolean isTouchOnActionBar(MotionEvent event) {
        Activity activity = this.activity;
        
        View decorView = activity.getWindow().getDecorView();
        if (actionBarId < 0) {
            // Looks up the platform's own action bar view id once and caches it for every
            // instance.
            actionBarId = activity.getResources().getIdentifier("action_bar", "id", "android");   
        }
        
        View actionBarView = decorView.findViewById(actionBarId);
        actionBarView.getHitRect(hitRect);
        actionBarView.getLocationOnScreen(location);
        
        // Converts the raw screen touch into the bar's coordinates by subtracting the bar's screen
        // position. For example, a bar at screen (0,48) and a touch at (200,80) test the point
        // (200,32).
        return hitRect.contains(
        		(int) event.getRawX() - location[0],
                (int) event.getRawY() - location[1]);
    }    
}
