/*
 * setLicenseResult and handleUnlicensed write the licence result into private preferences, and
 * handleUnlicensed then sends the user to the store page. launch builds an ACTION_SEND intent for
 * the open document's MIME type and lists the activities that resolve it in a dialog. It returns
 * the chosen one to the calling activity as if a picker activity had returned it, so the print
 * flow continues in onActivityResult.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/**
 * What the licence check screen does with its result, and the print target picker the viewers
 * open from their print menu.
 */
public final class ActivityUiUtils {

    /** The preferences where the last licence check result is kept, as "licensed". */
    public static final String LICENSE_PREFS = "license";

    /** The request code under which the picked print target comes back to onActivityResult. */
    public static final int REQUEST_PRINT_TARGET = 6516850;

    private ActivityUiUtils() {
    }

    public static void setLicenseResult(Activity activity, boolean licensed) {
        // Mode 0 keeps the preferences private to the app. commit writes synchronously and returns
        // only once the value is stored.
        activity.getSharedPreferences(LICENSE_PREFS, 0).edit().putBoolean("licensed", licensed).commit();
    }

    /** Records the refusal and opens the application's page in the store, where it can be bought. */
    public static void handleUnlicensed(Activity activity) {
        setLicenseResult(activity, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        IntentUtils.startActivitySafely(activity, intent);
    }

    /**
     * Lists the apps that can print or take the open document, as its own type, and hands the
     * chosen app's intent (its component and the type set) to the activity's onActivityResult under
     * {@link #REQUEST_PRINT_TARGET} with result code 1, as a picker screen would. Every viewer
     * passes kind 2, the print target picker, the only one there is.
     */
    public static void launch(final Activity activity, int kind) {
        Intent documentIntent = activity.getIntent();
        // The type comes from the launching intent. Without one, it is guessed from the extension
        // of the data URI.
        String type = documentIntent.getType();
        if (type == null && documentIntent.getData() != null) {
            type = MimeTypes.getMimeType(FileUtils.getUriExtension(documentIntent.getData()));
        }
        final Intent target = new Intent(Intent.ACTION_SEND);
        // An unknown type asks for any app that can take a send.
        target.setType(type == null ? "*/*" : type);
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(target, 0);
        if (apps.isEmpty()) {
            // With no app to choose from, the user gets a short message and no dialog.
            Toast.makeText(activity, R.string.msg_activity_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels follow the resolver's order, so the index of a click maps straight to apps.
            labels[i] = apps.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(activity).setTitle(R.string.print).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityInfo info = apps.get(which).activityInfo;
                // A copy of the send intent that keeps its type and points at the chosen activity.
                Intent chosen = new Intent(target).setClassName(info.packageName, info.name);
                // A TFActivity gets the result at once, by a direct call. Any other activity gets
                // it through a one-shot pending result, which arrives later through the platform.
                if (activity instanceof TFActivity) {
                    ((TFActivity) activity).onActivityResult(REQUEST_PRINT_TARGET, 1, chosen);
                } else {
                    try {
                        // Result code 1 matches the direct call, so onActivityResult sees the same
                        // code either way.
                        activity.createPendingResult(REQUEST_PRINT_TARGET, chosen, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                                .send(activity, 1, null);
                    } catch (PendingIntent.CanceledException e) {
                        // the activity went away before the choice came back
                    }
                }
            }
        }).show();
    }
}
