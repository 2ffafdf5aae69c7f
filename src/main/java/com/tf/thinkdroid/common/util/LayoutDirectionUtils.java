/*
 * Applies a layout direction to a view by reflection, only on platform versions above Jelly Bean;
 * on older versions the call does nothing. The given value is matched against the four View
 * direction constants, the matching field is read by reflection, and its value is passed to
 * View.setLayoutDirection. Any other value, or any failure during reflection, is only logged.
 */
package com.tf.thinkdroid.common.util;

import android.os.Build;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class LayoutDirectionUtils {

    public static void setLayoutDirection(View view, int layoutDirection){
        // Android API 17 supports RTL.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Field viewField = null;
            try {
                if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    viewField = View.class.getDeclaredField("LAYOUT_DIRECTION_LTR");
                } else if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    viewField = View.class.getDeclaredField("LAYOUT_DIRECTION_RTL");
                } else if (layoutDirection == View.LAYOUT_DIRECTION_INHERIT) {
                    viewField = View.class.getDeclaredField("LAYOUT_DIRECTION_INHERIT");
                } else if (layoutDirection == View.LAYOUT_DIRECTION_LOCALE) {
                    viewField = View.class.getDeclaredField("LAYOUT_DIRECTION_LOCALE");
                }
                // Reached when the value matches none of the four constants, for example 5; no
                // method is invoked then.
                if (viewField == null) {
                    Log.d("TFContextMenu", "setScrollContentView - fail to call setLayoutDirection. invalid argumanet : " + layoutDirection);
                } else {
                    viewField.setAccessible(true);
                    // The field is static, so no instance is needed to read it.
                    int viewLayoutDirection = viewField.getInt(null);
                    Method result = View.class.getDeclaredMethod("setLayoutDirection", int.class);
                    result.invoke(view, viewLayoutDirection);
                }
            } catch (Throwable le) {
                // Catching Throwable means a missing field or method, or a null view, is logged
                // here instead of reaching the caller.
                Log.d("TFContextMenu", "setScrollContentView - fail to call setLayoutDirection.");
            }
        }
    }
}
