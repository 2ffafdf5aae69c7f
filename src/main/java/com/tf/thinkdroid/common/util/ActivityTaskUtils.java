/*
 * runTask hands work to the activity's UI thread through runOnUiThread. It checks isFinishing both
 * before handing the work on and when the work runs, because the activity may start finishing in
 * between. execute takes the same path for an ActivityTask, whose final run only calls
 * performTask.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;

/**
 * Runs work for an activity on its UI thread, and only while the activity is not finishing.
 */
public final class ActivityTaskUtils {

    /** Work that runs for an activity. */
    public abstract static class ActivityTask implements Runnable {

        protected abstract void performTask();

        @Override
        public final void run() {
            performTask();
        }
    }

    private ActivityTaskUtils() {
    }

    public static void runTask(final Activity activity, final Runnable task) {
        // A null or finishing activity drops the task without any notice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because a posted task runs later, possibly after finish has been
                // called.
                if (!activity.isFinishing()) {
                    task.run();
                }
            }
        });
    }

    public static void execute(Activity activity, ActivityTask task) {
        runTask(activity, task);
    }
}
