/*
 * Calls Activity.isDestroyed through reflection on the activity's class. It returns false when
 * that method cannot be found, when calling it fails, or when it reports false.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

public final class ActivityStateChecker {
    protected Activity activity;

    public ActivityStateChecker(Activity activity) {
        this.activity = activity;
    }

    public final boolean isActivityDestroyed() {
        boolean result = false;
        try {
            // A null parameter array looks up the no-argument form, and the null argument array
            // below invokes it with no arguments.
            Method getClassMethod = activity.getClass().getMethod("isDestroyed", null);
            try {
                result = ((Boolean)getClassMethod.invoke(activity, null)).booleanValue();
            } catch (Exception e) {
                Log.d("AndroidAPILevel11","NoSuchMethodException : isDestroyed");
                result = false;
            }
        } catch (Exception e) {
            Log.d("AndroidAPILevel11","NoSuchMethodException : isDestroyed");
            result = false;
        }
        return result;
    }
}
