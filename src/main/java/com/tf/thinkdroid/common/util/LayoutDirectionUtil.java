package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Tells whether a screen is laid out right to left, and mirrors the images that show a direction.
 */
public final class LayoutDirectionUtil {

    private LayoutDirectionUtil() {
    }

    /** True when the context's configuration lays views out right to left. */
    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** True when the locale's language is written right to left. */
    public static boolean isRtlLocale(Locale locale) {
        return locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadMirroredBitmap(Resources resources, int resId) {
        return mirrorBitmap(BitmapFactory.decodeResource(resources, resId));
    }
}
