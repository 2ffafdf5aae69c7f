package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Locale;

public final class UiUtils {
    public static int dipToPx(Context context, int dip) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The unit passed to applyDimension is 2, which scales by the user's font scale as well as
        // density, so the result can differ from a plain dip conversion when the system font size
        // is changed.
        return Math.round(TypedValue.applyDimension(2, dip, dm));
    }

    /**
     * Utility method. Gets the application version name.
     */
    public static String getAppVersionName(Context context) {
        // "?" is returned when the package lookup fails.
        String version = "?";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    /**
     * Utility method.
     * @param context  the current Context
     * @param resId  the String resource
     * @param needle  the String in the resource that will be replaced, such as <code>%1</code>
     * @param replacement  the String that will replace every occurrence of <code>needle</code> in the resource
     * @return the transformed String
     */
    public static String formatResource(final Context context, final int resId, final String needle, final String replacement) {
        String s = context.getResources().getString(resId);
        s = replaceString(s, needle, replacement);
        return s;
    }

    /**
     * Utility method.
     * @param s  the source String that will be changed, which may include any number of embedded copies of the
     *          <code>needle</code> String
     * @param needle  the String in <code>s</code> that will be replaced
     * @param replacement  the String that will replace all copies of <code>needle</code> in <code>s</code>
     * @return a new String which is a copy of <code>s</code> with all occurrences of <code>needle</code> replaced by
     *      <code>replacement</code>, or an empty String if <code>s</code> is null
     */
    public static String replaceString(final String s, final String needle, final String replacement) {
        if (s == null) {
            return "";
        }
        // The needle must not be empty. An empty needle gives nLength 0, indexOf keeps returning
        // the same index, and the loop never ends.
        final int nLength = needle.length();
        final StringBuffer buffer = new StringBuffer();
        int last = 0;
        for (;;) {
            // The search resumes just past the previous match, so text that was inserted is never
            // searched again and overlapping matches are not counted twice. For example, "aaa"
            // with needle "aa" yields one replacement.
            final int n = s.indexOf(needle, last);
            if (n == -1) {
                break;
            }
            buffer.append(s.substring(last, n));
            buffer.append(replacement);
            last = n + nLength;
        }
        buffer.append(s.substring(last));
        return buffer.toString();
    }

    /**
     * Replaces characters that are not allowed in file names with underscores.
     */
    public static String sanitizeFileName(String fileName) {
        // The pattern replaces each of : \ / * ? | < > with an underscore. A null fileName throws
        // NullPointerException.
        fileName = fileName.replaceAll("[:\\\\/*?|<>]", "_");
        return fileName;
    }

    public static void showAlertFromResource(final Context context, final int id, final boolean blockingMode,
                                             final boolean hideAppLabel) {
        String alert = context.getResources().getString(id);
        showAlert(context, alert, blockingMode, hideAppLabel);
    }

    public static void showAlert(final Context context, final String alert, final boolean blockingMode,
                                 final boolean hideAppLabel) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!hideAppLabel) {
            builder.setTitle(R.string.app_name);
        }
        builder.setMessage(alert);
        builder.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener(){
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // In blocking mode, cancelling the dialog finishes the host Activity. This happens from
        // the OK button, which calls cancel, and also from the back key. The context must then be
        // an Activity.
        if (blockingMode) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    ((Activity) context).finish();
                }
            });
        }
        builder.show();
    }

    /**
     * This field holds the most recently shown password dialog and is overwritten on every call.
     */
    public static PasswordDialog2 dialog;
    public static void showPopup(final RenderView view) {

        dialog = new PasswordDialog2(view.getContext(), view);
        dialog.show();
    }

    public static int getScreenSizeClass(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float dpi = dm.density * 160;
        // The diagonal is measured in pixels and divided by the nominal dpi (density*160) to give
        // an approximate size in inches. For example, 480x800 at density 1.5 gives about 933 px /
        // 240, which is 3.9 in.
        double d = Math.sqrt((double) (dm.heightPixels * dm.heightPixels) + dm.widthPixels * dm.widthPixels);
        double diagonal = d / dpi;
        int classification;
        // Classes run from 1 to 4: up to 6.5 in is 1, or 2 when density is exactly 2; below 7.5 in
        // is 3; anything larger is 4.
        if (diagonal <= 6.5) {

            if (dm.density == 2) {
                classification = 2;
            }
            else {
                classification = 1;
            }
        }
        else if (diagonal < 7.5) {
            classification = 3;
        }
        else {
            classification = 4;
        }
        return classification;
    }

    /**
     * Whether the device runs at least the given SDK level and has a screen larger than 6.5 in.
     */
    static boolean checkScreenSize(Context context, int sdkLevel) {
        return android.os.Build.VERSION.SDK_INT >= sdkLevel && !isSmallScreen(context);
    }

    /**
     * Both classes at or under 6.5 in count as small.
     */
    public static boolean isSmallScreen(Context context) {
        int s = getScreenSizeClass(context);
        boolean rc = (s == 1 || s == 2);
        return rc;
    }

    /**
     * Detects whether the default locale's language is written right to left.
     */
    public static boolean isRtlLanguage() {
        boolean rtl = false;
        String l = Locale.getDefault().getLanguage();
        // The language code is compared as returned. Hebrew is matched by "iw", so a locale that
        // reports "he" would not match.
        if (l.equals("ar")
                || l.equals("fa")
                || l.equals("iw")
                || l.equals("ur")
                ) {
            rtl = true;
        }
        return rtl;
    }

    /**
     * Notify the user that we're waiting.
     */
    public static void showWaitToast(Context context) {
        Toast toast = Toast.makeText(context, R.string.tfp_wait_page_load, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isKnownCode(final int codepoint) {
        boolean isKnown = false;
        // This is a linear scan, so the cost grows with the size of knownCodes.
        for (int f : DeferredCell.knownCodes) {
            if (f == codepoint) {
                isKnown = true;
                break;
            }
        }
        return isKnown;
    }
}
