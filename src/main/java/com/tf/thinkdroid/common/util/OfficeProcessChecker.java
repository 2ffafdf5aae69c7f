package com.tf.thinkdroid.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Utility class to check whether the other office application is running.
 *
 */
public final class OfficeProcessChecker {
    /**
     * Text app process suffix
     */
    private static final String TEXT = "txt";

    /**
     * Show app process suffix
     */
    private static final String SHOW = "show";

    /**
     * Calc app process suffix
     */
    private static final String CELL = "calc";

    /**
     * Write app process suffix
     */
    private static final String TFDROID = "write";


    /**
     * Used to check if it is a process of TFDroid apps.
     */
    private static String basePackageName = "com.tf.thinkdroid";


    /**
     * get whether if the other office application is running.
     *
     * @param context
     *            Context
     * @return whether if the other office application is running.
     */
    public static boolean isAnyOfficeAppRunning(Context context) {

        // The suffixes are checked in order until one is found running, so later apps are probably
        // not queried once an earlier one matches.
        boolean isTfWriteRunning = isAppProcessRunning(context, TEXT);
        if (!isTfWriteRunning) {
            isTfWriteRunning = isAppProcessRunning(context, CELL);
        }

        if (!isTfWriteRunning) {
            isTfWriteRunning = isAppProcessRunning(context, SHOW);
        }

        if (!isTfWriteRunning) {
            isTfWriteRunning = isAppProcessRunning(context, TFDROID);
        }
        return isTfWriteRunning;
    }


    /**
     * Checks whether the process of app is running.
     *
     * @param context
     *            Context
     * @param appId
     *            the app id
     * @return if the process of app is running, {@code true}. Otherwise, {@code false}.
     */
    public static boolean isAppProcessRunning(Context context, String appId) {

        boolean isRunning = false;
        // Every id except "tfp" gets "droid" appended, so "calc" matches a process ending in
        // ":calcdroid".
        String processName = appId.toLowerCase();
        if (!processName.equals("tfp")) {
            processName += "droid";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningProcessList = manager.getRunningAppProcesses();

        for (RunningAppProcessInfo info : runningProcessList) {
            // Only processes whose names contain the base package are considered.
            if (!info.processName.contains(basePackageName)) {
                continue;
            }
            int start = info.processName.lastIndexOf(":");
            // A name with no colon gives start -1, so the whole process name is compared against
            // the suffix.
            String suffix = info.processName.substring(start + 1);
            if (suffix.equals(processName)) {
                // A matching text process is killed rather than reported, so the text app never
                // makes this method return true.
                if (appId.toLowerCase().equals(TEXT)) {
                    /** If the running process is the text app, kill it */
                    Process.killProcess(getProcessPid(context, info.processName));
                } else {
                    isRunning = true;
                }
                break;
            }
        }
        return isRunning;
    }


    /**
     * Get process pid.
     *
     * @param context
     *            Context
     * @param processName
     *            process name which will get the process pid.
     * @return process pid(if not, return zero)
     */
    private static int getProcessPid(Context context, String processName) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<RunningAppProcessInfo> runningProcessList = manager.getRunningAppProcesses();

        for (RunningAppProcessInfo info : runningProcessList) {
            // The process list is fetched a second time, so a process that has exited since the
            // first lookup yields pid 0.
            if (info.processName.equals(processName)) {
                return info.pid;
            }
        }
        return 0;
    }

}
