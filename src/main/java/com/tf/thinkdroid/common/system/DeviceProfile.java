package com.tf.thinkdroid.common.system;

import android.os.Build;
import android.util.Log;

import java.util.Properties;

/**
 * Hardware profile of this device. Currently only the fallback profile is provided.
 */
public final class DeviceProfile {
    /**
     * Contains all the hardware properties and their values of this device.
     */
    private static final Properties properties;

    /** The key to the display width of this device. */
    private static final String PROPERTY_DISPLAY_WIDTH_KEY = "display.width";

    /** The key to the display height of this device. */
    private static final String PROPERTY_DISPLAY_HEIGHT_KEY = "display.height";

    /** Whether a trackball exists on this device. */
    private static final String PROPERTY_TRACKBALL_EXISTS_KEY = "trackball.exists";

    /** Whether a keyboard exists on this device. */
    private static final String PROPERTY_KEYBOARD_EXISTS_KEY = "keyboard.exists";

    private static final String PROPERTY_MODEL_NAME_KEY = "model.name";

    /** Whether this properties are fallback settings. */
    private static final String PROPERTY_FALLBACK_KEY = "fallback";

    /**
     * Returns defaultValue when the key is absent, holds a non-String, or fails to parse.
     */
    private static Integer getIntProperty(String k, Integer defaultValue) {
        Integer value = defaultValue;
        Object p = properties.get(k);
        if (p instanceof String) {
            try {
                value = Integer.parseInt((String) p);
            } catch (NumberFormatException e) {/* Ignore this case. */}
        }
        return value;
    }

    /**
     * Only a String value of "true", ignoring case, gives true; anything else gives false.
     */
    public static boolean isFallback() {
        boolean value = false;
        Object fallback = properties.get(PROPERTY_FALLBACK_KEY);
        if (fallback instanceof String) {
            value = Boolean.parseBoolean((String) fallback);
        }
        return value;
    }

    /**
     * Returns 0 if the property is missing or malformed, so callers dividing by it must check for
     * 0.
     */
    public static int getDisplayWidth() {
        return getIntProperty(PROPERTY_DISPLAY_WIDTH_KEY, 0);
    }

    public static int getDisplayHeight() {
        return getIntProperty(PROPERTY_DISPLAY_HEIGHT_KEY, 0);
    }

    static {
        // Every device gets this same fallback set; Build.DEVICE is read but not used to choose
        // between sets.
        Properties one = new Properties();
        String device = Build.DEVICE;

        one.put(PROPERTY_MODEL_NAME_KEY, "UNKNOWN");
        one.put(PROPERTY_DISPLAY_WIDTH_KEY, "2556");
        one.put(PROPERTY_DISPLAY_HEIGHT_KEY, "3840");
        one.put(PROPERTY_TRACKBALL_EXISTS_KEY, Boolean.toString(true));
        one.put(PROPERTY_KEYBOARD_EXISTS_KEY, Boolean.toString(true));
        // Flag this properties as the fallback properties.
        one.put(PROPERTY_FALLBACK_KEY, Boolean.toString(true));
        StringBuilder buf = new StringBuilder(64);
        // Appending a null String adds the text "null", so the log always reads
        // "HARDWARE_PROFILE_ID: null (FALLBACK)".
        buf.append("HARDWARE_PROFILE_ID: ").append((String) null);
        buf.append(" (FALLBACK)");
        String category = DeviceProfile.class.getSimpleName();
        Log.i(category, buf.toString());
        // Assigned last, so properties is never seen half-filled by the static getters.
        properties = one;
    }

    private DeviceProfile() { }
}
