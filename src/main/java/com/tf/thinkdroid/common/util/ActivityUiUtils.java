package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * What the licence check screen does with its result.
 */
public final class ActivityUiUtils {

    /** The preferences where the last licence check result is kept, as "licensed". */
    public static final String LICENSE_PREFS = "license";

    private ActivityUiUtils() {
    }

    public static void setLicenseResult(Activity activity, boolean licensed) {
        activity.getSharedPreferences(LICENSE_PREFS, 0).edit().putBoolean("licensed", licensed).commit();
    }

    /** Records the refusal and opens the application's page in the store, where it can be bought. */
    public static void handleUnlicensed(Activity activity) {
        setLicenseResult(activity, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        IntentUtils.startActivitySafely(activity, intent);
    }
}
