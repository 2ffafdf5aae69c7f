package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import javax.print.attribute.standard.MediaSizeName;

/**
 * What a viewer does to its screen around the print flow: before the print target picker opens,
 * on systems older than KitKat, and with the paper name that the print settings return.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Settles the screen before the print target picker opens over it: closes an open options or
     * context menu and takes the focus off the edited view.
     */
    public static void prepare(Activity activity) {
        activity.closeOptionsMenu();
        activity.closeContextMenu();
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /**
     * Before KitKat there is no immersive mode: the system bars are only dimmed (low profile)
     * while the presentation shows.
     */
    public static void applyCompat(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * The media size name for a paper name of the print settings, such as "psk:ISOA4",
     * "ISOA4", "NorthAmericaLetter", "na-letter" or "JISB5"; null for a paper it does not know.
     */
    public static MediaSizeName toMediaSizeName(String paperName) {
        String key = normalize(paperName);
        if (key.isEmpty()) {
            return null;
        }
        for (Field field : MediaSizeName.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == MediaSizeName.class) {
                try {
                    MediaSizeName name = (MediaSizeName) field.get(null);
                    if (key.equals(normalize(name.toString()))) {
                        return name;
                    }
                } catch (IllegalAccessException e) {
                    // public constants are always readable
                }
            }
        }
        return null;
    }

    // "psk:NorthAmericaLetter" and "na-letter" both become "naletter", "ISOA4" and "iso-a4" "isoa4"
    private static String normalize(String paperName) {
        if (paperName == null) {
            return "";
        }
        String name = paperName.substring(paperName.indexOf(':') + 1).toLowerCase(Locale.US);
        name = name.replace("northamerica", "na");
        return name.replaceAll("[^a-z0-9]", "");
    }
}
