/*
 * install returns at once from API 21 up. Below that it only logs a warning and makes no classes
 * loadable.
 */
package com.tf.thinkdroid.multidex;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Makes the classes of an application's secondary dex files loadable. From Android 5.0 (API 21)
 * the runtime loads every dex file of the APK itself, so nothing is left to do there; the manifest
 * asks for API 21 at least.
 */
public final class MultiDex {

    private static final String TAG = "MultiDex";

    private MultiDex() {
    }

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        Log.w(TAG, "secondary dex files are not installed below API 21");
    }
}
