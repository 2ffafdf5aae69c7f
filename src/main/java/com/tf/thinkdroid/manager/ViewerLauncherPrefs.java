/*
 * Lazily created singleton over the private shared-preferences file "ViewerLauncherPrefs", also
 * exposing the allowed back-key values.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.SharedPreferences;

public final class ViewerLauncherPrefs
{
    private static ViewerLauncherPrefs instance;
    private static String defaultBackKey;
    
    public static final String[] backKeyOptions = {"toparent", "quit"};

    public SharedPreferences prefs;

    public static ViewerLauncherPrefs getInstance (Context context) {
        if (instance == null) {
            instance = new ViewerLauncherPrefs(context);
        }

        return instance;
    }

    private ViewerLauncherPrefs (Context context) {
        prefs = context.getSharedPreferences("ViewerLauncherPrefs", Context.MODE_PRIVATE);
        // The back-key default "toparent" lives in a static field set when the first instance is
        // built.
        defaultBackKey = "toparent";
    }
}
