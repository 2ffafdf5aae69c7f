/*
 * Keeps process-wide display values in static fields, which start at 160 with largeScreen true
 * until updateMetrics is given an activity. updateMetrics reads the default display and derives a
 * horizontal value from its width in dp and a vertical one from calculateYdpi. It clamps both,
 * averages them, and sets the large-screen flag from the width times that average. It then logs
 * every declared field through reflection, with timing marks around the whole update when debug
 * logging is on.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.awt.AwtToolkit;
import com.tf.thinkdroid.common.system.DeviceProfile;
import com.tf.thinkdroid.common.system.DisplayUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;

import java.lang.reflect.Field;

public final class DisplayConfig
{
    public static float xDpi;
    public static float yDpi;
    public static float averageDpi;
    public static boolean largeScreen;

    // Initialize with default value
    static {
        // Each default block calls AwtToolkit.checkInstalled before its assignment; static blocks
        // run in source order, so this one runs first.
        AwtToolkit.checkInstalled();
        xDpi = (float) 160;
    }
    static {
        AwtToolkit.checkInstalled();
        yDpi = (float) 160;
    }
    static {
        AwtToolkit.checkInstalled();
        averageDpi = (float) 160;
    }

    static {
        largeScreen = true;
    }

    private DisplayConfig()
    {
    }

    public static void updateMetrics(Activity activity)
    {
        if (DebugLog.isDebugEnabled())
            TimeChecker.log("INIT_OPEN", (new StringBuilder()).append(com.tf.thinkdroid.common.app.DisplayConfig.class.getName()).append(".update-start").toString());
        Display display = com.tf.thinkdroid.common.util.DisplayUtils.getDefaultDisplay2(activity);
        // Despite its name, xDpi receives the display width in dp; a missing display gives 0,
        // which the clamp below raises to 1.
        float displayWidthDp = display == null ? 0 :
        	DisplayUtils.getDisplayWidthDp(display);
        xDpi = Math.max(1, Math.min(displayWidthDp, 914400));
        Display yDisplay = com.tf.thinkdroid.common.util.DisplayUtils.getDefaultDisplay2(activity);
        float yMetrics = yDisplay == null ? 0 :
        			DisplayConfig.calculateYdpi(yDisplay);
        // Both values are kept within 1 to 914400, so averageDpi is at least 1.
        yDpi = Math.max(1, Math.min(yMetrics, 914400));
        averageDpi = 0.5F * (xDpi + yDpi);
        float value = (float)com.tf.thinkdroid.common.util.DisplayUtils.getDefaultDisplay2(activity).getWidth() * averageDpi;
        value /= 160;
        // The width in pixels times averageDpi, divided by 160, must exceed 240: width 480 with
        // averageDpi 160 gives 480 and sets the flag, while width 200 gives 200 and clears it.
        largeScreen = value > 240;
        logConfiguration();
        if (DebugLog.isDebugEnabled())
            TimeChecker.log("INIT_OPEN", (new StringBuilder()).append(com.tf.thinkdroid.common.app.DisplayConfig.class.getName()).append(".update-end").toString());
    }

    private static float calculateYdpi(Display display) {
        float metrics;
        // Fallback profiles use density times 160. Otherwise heightPixels is divided by the
        // profile's height (portrait) or width over 1440: a height of 2880 gives a scale of 2,
        // which turns 1920 pixels into 960.
        if (DeviceProfile.isFallback()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            metrics = displayMetrics.density * 160;
        } else {
            float yscale = (DisplayUtils.isPortrait(display) ? 
                    DeviceProfile.getDisplayHeight() :
                    DeviceProfile.getDisplayWidth())
                    / 1440.0f;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            metrics = displayMetrics.heightPixels / yscale;
        }
        return metrics;
    }

    private static void logConfiguration()
    {
        String logTag = DisplayConfig.class.getSimpleName();
        Log.i(logTag, "CONFIGURATION:");
        Field afield[] = DisplayConfig.class.getDeclaredFields();
        int i = 0;
        // Reads each declared field statically; a failed read logs "(?) " plus the exception
        // message instead of stopping the loop.
        do {
            if (i >= afield.length)
                break;
            Field field = afield[i];
            String fieldName = field.getName();
            Object fieldValue;
            try {
                fieldValue = field.get(null);
            } catch (Exception ex) {
                fieldValue = new StringBuilder().append("(?) ").append(ex.getMessage()).toString();
            }
            Log.i(logTag, new StringBuilder().append(fieldName).append("=").append(fieldValue).toString());
            i++;
        } while (true);
    }

}
