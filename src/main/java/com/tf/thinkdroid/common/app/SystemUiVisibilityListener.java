/*
 * Turns system UI visibility changes into FullScreener mode changes. A change is ignored while the
 * window looks split or the decor view is shrunk. Otherwise the presence of the FULLSCREEN bit in
 * the new flags decides the mode passed to notifyModeChanged2. isDecorViewShrunk is only reached
 * when the window is not split, and each call to it can flip FullScreener's actionBarHidden flag.
 */
package com.tf.thinkdroid.common.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.tf.base.DebugLog;

/** 
 * This will be registered in FullScreener constructor as System Ui Changed Listener 
 */
@SuppressLint("NewApi")
final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final FullScreener outer;
    final Activity activity;

    SystemUiVisibilityListener(FullScreener outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if (!FullScreener.isSplittedWindow(activity)) {
            if (!outer.isDecorViewShrunk(activity)) {
                // For example, immersive flags that include SYSTEM_UI_FLAG_FULLSCREEN report full
                // screen, while a visibility of 0 reports normal mode.
                boolean nativeFull = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
                if (DebugLog.isDebugEnabled()) {
                    Log.d("FullScreener", "onSystemUiVisibilityChange(" + visibility + ") nativeFull ? " + nativeFull);
                }
                
                outer.notifyModeChanged2(nativeFull);
            }
        }
    }
}
