/*
 * Answers one question from two window settings: the translucent-status flag of the window, or the
 * fullscreen-layout flag of the decor view.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Facts about an activity's window.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    /** True when the status bar is drawn over the content instead of above it. */
    public static boolean isStatusBarOverlay(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        // Without the translucent flag, content can still be laid out under the status bar when
        // the decor view asks for a fullscreen layout.
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
