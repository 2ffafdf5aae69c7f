/*
 * Static helpers for Android display and device queries: screen-size buckets from window pixel
 * metrics and density, dp-to-pixel conversion, status bar height and window insets, device type
 * and name, locale-aware date formatting, and a dim-screen wake lock. Several helpers only work
 * with an Activity context and return null or -1 otherwise, while getDisplayInsets casts the
 * context without checking. formatDateTime keeps its formatters and their language in static
 * fields shared by all callers, and rebuilds them when the system language changes.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.tf.base.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Date;

public final class ScreenUtils {

    /**
     * Language code the cached formatters were built for; compared on every formatDateTime call.
     */
    private static String language;

    private static java.text.DateFormat dateFormat;
    private static java.text.DateFormat timeFormat;

    // 화면 대각선 길이(인치)에 따른 구분 값을 돌려준다. Activity가 아니면 -1.
    private static int getDensityBucket(Context context) {
        if(context instanceof Activity) {
            Activity act = (Activity) context;
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = act.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            float density = act.getResources().getDisplayMetrics().density;
            // A density of 1.0 corresponds to 160 dpi, so this gives the screen's dots per inch.
            float dpi = density * 160;
            double x = (double) (metrics.heightPixels * metrics.heightPixels) + metrics.widthPixels * metrics.widthPixels;
            double diagonalPixels = Math.sqrt(x);
            // Diagonal in inches. For 1080x1920 at density 3, dpi is 480 and the diagonal is about
            // 2203 px, or 4.6 inches. For 1600x2560 at density 2, dpi is 320 and the diagonal is
            // about 3019 px, or 9.4 inches.
            double screenSize = diagonalPixels / dpi;
            // Buckets: 12 inches or more gives 0x10000000, above 7 gives 0x1000000, under 4 gives
            // 0x10000, and anything else gives 0x100000. So 4.6 inches maps to 0x100000 and 9.4
            // inches to 0x1000000.
            if(screenSize > 7) {
                if(screenSize >= 12) {
                    return 0x10000000;
                } else {
                    return 0x1000000;
                }
            }
            if(screenSize < 4) {
                return 0x10000;
            }
            return 0x100000;
        }
        return -1;
    }

    public static boolean isHighDensity(Context context) {
        // Screens of 12 inches or more fall in a separate bucket and are not reported as high
        // density.
        return getDensityBucket(context) == 0x1000000;
    }

    public static boolean isMediumDensity(Context context) {
        return getDensityBucket(context) == 0x100000;
    }

    public static boolean isLowDensity(Context context) {
        // True for the small and medium buckets and also for -1, so a non-Activity context counts
        // as low density.
        return getDensityBucket(context) <= 0x100000;
    }

    public static int dpToPx(Context context, int valueInDIP) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // density 1.5 and 25 dp gives 37.5 + 0.5, which becomes 38.
        return (int) (context.getResources().getDisplayMetrics().density * valueInDIP + 0.5);
    }

    /**
     * dp를 픽셀로 계산
     */
    public static float dpToPxFloat(Context context, float valueInDIP) {
        return context.getResources().getDisplayMetrics().density * valueInDIP;
    }

    public static float[] getScreenSize(Context context) {
        if (context instanceof Activity) {
            Activity aActivity = (Activity) context;
            DisplayMetrics metrics = new DisplayMetrics();
            aActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return new float[]{metrics.widthPixels, metrics.heightPixels};
        } else {
            return null;
        }
    }

    public static Rect getMeasuredRect(View view) {

        // A measure spec of 0 means UNSPECIFIED with size 0, so the view reports its preferred
        // size without constraints.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        return new Rect(0, 0, width, height);
    }

    // build.prop의 ro.build.characteristics 항목에 tablet이 있으면 1, 없으면 2.
    public static int getDeviceType() {
        try {
            // Reads the system build properties through a shell cat. It returns 1 at the first
            // ro.build.characteristics line containing tablet, and 2 otherwise, including when
            // reading fails with IOException.
            java.lang.Process process = Runtime.getRuntime().exec("cat /system/build.prop");

            java.io.BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), Charset.defaultCharset()), 1024);

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("ro.build.characteristics") && line.contains("tablet")) {
                    return 1;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static int getStatusBarHeight(Context context) {
        // 25 dp is the result for non-Activity contexts; for an Activity it is replaced by the top
        // of the visible window frame.
        float statusBarHeight = dpToPxFloat(context, 25);

        if (context != null && context instanceof Activity) {
            Activity aActivity = (Activity) context;
            Rect rect = new Rect();
            Window window = aActivity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        return (int) statusBarHeight;
    }

    public static String formatDateTime(Context context, Date date) {

        boolean isLocaleChanged = false;

        // Formatters are rebuilt when they were never set or when the system language differs from
        // the cached one. A change of country alone keeps the old formatters.
        if (dateFormat == null || timeFormat == null) {
            isLocaleChanged = true;
        } else if (language == null) {
            isLocaleChanged = true;
        } else {
            String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();

            if (!language.equals(systemLanguage)) {
                isLocaleChanged = true;
            }
        }

        if (isLocaleChanged) {
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            language = context.getResources().getConfiguration().locale.getLanguage();
        }

        // The date part, a space, then the time part, each in the user's system format.
        String dateString = dateFormat.format(date) + " " + timeFormat.format(date);
        return dateString;
    }

    /**
     * 문서를 여는 동안 화면이 꺼지지 않도록 하는 wake lock을 만든다.
     */
    public static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on but lets it dim; the lock is returned without
        // being acquired.
        return pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Document open");
    }

    public static void acquireWakeLock(PowerManager.WakeLock wasWakeLock) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("com.tf.thinkdroid", "acquire wakelock");
        }
        // Wake locks are reference counted by default. Checking isHeld stops repeated acquire
        // calls from stacking, so a single release frees the lock.
        if (!wasWakeLock.isHeld()) {
            wasWakeLock.acquire();
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock wasWakeLock) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("com.tf.thinkdroid", "release wakelock");
        }
        if (wasWakeLock.isHeld()) {
            wasWakeLock.release();
        }
    }

    public static int[] getDisplayInsets(Context context) {

        Rect windowRect = new Rect();
        // The context must be an Activity; any other type throws ClassCastException here.
        Window window = ((Activity) context).getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(windowRect);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        DisplayMetrics disMetrics = new DisplayMetrics();
        display.getMetrics(disMetrics);
        int w = disMetrics.widthPixels, h = disMetrics.heightPixels, b;
        // The metrics may leave out system decorations, so the full size is read by reflection:
        // getRawWidth and getRawHeight on API 14 to 16, and getRealSize from API 17. If reflection
        // fails, the metrics size is kept.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                w = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                h = (Integer) mGetRawH.invoke(display);
            } catch (Exception ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Method m = Display.class.getMethod("getRealSize", Point.class);
                m.invoke(display, point);
                w = point.x;
                h = point.y;
            } catch (Exception ignored) {
            }
        }
        // The bottom inset is the gap below the visible frame; for example, h 1920 with a frame
        // bottom of 1776 gives 144. The result is {width, height, bottom inset, frame top}.
        b = windowRect.bottom != h ? (h - windowRect.bottom) : 0;
        int t = windowRect.top;
        return new int[]{w, h, b, t};
    }

    public static String getDeviceName(Context context){
        // Uses the user-set device name from system settings and falls back to the model string
        // when none is set.
        String name = Settings.System.getString(context.getContentResolver(), "device_name");

        if (name == null) {
            name = android.os.Build.MODEL;
        }

        return name;
    }
}
