/*
 * Wraps an Android Toast so callers can ask for a display time in milliseconds as well as the two
 * built-in lengths. A custom time shows the toast at its long length and starts a background
 * thread. The thread polls every 50 ms until a shared deadline passes, then cancels the toast on
 * API 19 and later.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public final class ExtendedToast {

    private int duration;
    public Toast toast;
    boolean timerDone = true;
    private Thread timerThread;
    /**
     * The deadline is static, so a show on any instance pushes back the cancel time of a timer
     * that is already running.
     */
    static long shownUntil;

    public static ExtendedToast makeText(Context context, CharSequence text,
            int duration) {
        ExtendedToast exToast = new ExtendedToast();
        // 0 and 1 are Toast.LENGTH_SHORT and LENGTH_LONG, and -1 marks them so show starts no
        // timer; any other value, e.g. 5000, is kept as milliseconds.
        if (duration == 0 || duration == 1) {
            exToast.duration = -1;
            exToast.toast = Toast.makeText(context, text, duration);
        } else {
            exToast.duration = duration;
            exToast.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        return exToast;
    }

    public final void show() {
        toast.show();
        if (duration != -1) {
            shownUntil = System.currentTimeMillis() + duration;
            // A second show while the timer still runs only moves the deadline forward; no new
            // thread is started.
            if (timerThread == null || timerDone) {
                timerDone = false;
                timerThread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        do {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } while (shownUntil >= System.currentTimeMillis());
                        timerDone = true;
                        if (Build.VERSION.SDK_INT >= 19) {
                            toast.cancel();
                        }
                    }
                });
                timerThread.start();
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof ExtendedToast == false)
            return false;
        if (duration != ((ExtendedToast) obj).duration)
            return false;
        return toast.equals(((ExtendedToast) obj).toast);
    }

    public final void setDuration(int duration) {
        if(duration == 0 || duration == 1){
            this.duration = -1;
            this.toast.setDuration(duration);
        }
        else{
            this.duration = duration;
            this.toast.setDuration(Toast.LENGTH_LONG);
        }
    }

    public final void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * Built from the toast alone, which stays consistent with equals because equal objects always
     * have equal toasts.
     */
    @Override
    public final int hashCode() {
        return toast.hashCode();
    }

    public final void setText(CharSequence text) {
        toast.setText(text);
    }

    @Override
    public final String toString() {
        return toast.toString();
    }
}
