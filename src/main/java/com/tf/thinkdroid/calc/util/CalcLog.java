package com.tf.thinkdroid.calc.util;

import android.util.Log;

/**
 * Print out the log message to the logcat
 */
public final class CalcLog {
    
    /**
     * Print out the debug message to the logcat
     * 
     * @param message
     * @param tr
     */
    public static void logDebug(String message, Throwable tr) {
        // All log lines share the tag Calcdroid for logcat filtering.
        Log.d("Calcdroid", message, tr);
    }
    
    /**
     * Print out the error message to the logcat
     * 
     * @param message
     * @param tr
     */
    public static void logError(String message, Throwable tr) {
        Log.e("Calcdroid", message, tr);
    }
}
