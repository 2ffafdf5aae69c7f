/*
 * Reads debug switches from Java system properties once, in a static initializer. It also offers
 * helpers that the activity code calls to start delayed method tracing, stop tracing, and wait for
 * a debugger. Tracing is active only when "trace.autostart" is 0 or more; that value is the delay
 * in milliseconds before TraceStarter begins tracing on its own thread.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.os.Debug;

import com.tf.base.DebugLog;

public final class DebugHelper {
    static int autostartTraceDelay = -1;
    public static boolean replay2d = false;
    public static boolean traceIo = false;
    public static boolean keepPrintTmp = false;
    public static boolean logLooper = false;
    public static boolean devNotification = false;

    static {
        // -1 when the property is absent or not a valid integer, which disables both
        // startAutostartTrace and stopTrace.
        autostartTraceDelay = Integer.getInteger("trace.autostart", -1);
        replay2d = Boolean.getBoolean("debug.replay2d");
        traceIo = Boolean.getBoolean("trace.io");
        DebugLog.verbose = Boolean.getBoolean("trace.smell");
        keepPrintTmp = Boolean.getBoolean("keep.print.tmp");
        logLooper = Boolean.getBoolean("log.looper");
        devNotification = Boolean.getBoolean("dev.notification");
    }

    static void startAutostartTrace(Activity activity) {
        DebugLog.debug("[DroidDebug.handleAutostartMethodTrace] " + DebugHelper.autostartTraceDelay);
        if (DebugHelper.autostartTraceDelay >= 0) {
            Thread tracer = new Thread(new TraceStarter(activity), "Trace auto starter");
            tracer.start();
        }
    }

    static void waitForDebugger() {
        // Blocks only when the "wait.debug" system property is "true".
        if (Boolean.getBoolean("wait.debug")) {
            Debug.waitForDebugger();
        }
    }

    static void stopTrace() {
        if (DebugHelper.autostartTraceDelay >= 0) {
            Debug.stopMethodTracing();
            DebugLog.debug("Method tracing stopped");
        }
    }
}
