/*
 * Runs device activation off the UI thread. It first posts ActivationActivity$1 to the activity's
 * handler. It then gathers the build brand, a model name, the board, a fixed version string and
 * the Android ID, and sends them to LicenseActivator.activate. The returned license text is
 * written to the app-private file "license". Results reach the user through
 * activity.showResultDialog with a numeric code, and an interrupted thread skips the later
 * dialogs.
 */
package com.tf.thinkdroid.common.activity;

import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tf.base.BuildConst;
import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.registration.LicenseActivator;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

final class ActivationThread extends Thread {
    private final ActivationActivity activity;

    ActivationThread(ActivationActivity activationactivity) {
        activity = activationactivity;
    }

    @Override
    public final void run() {
        ActivationActivity activationactivity = activity;
        // The handler post is skipped when the activity is already finishing, but activation goes
        // on either way.
        if (!activationactivity.isFinishing()) {
            activationactivity.handler.post(new ActivationActivity$1(activationactivity));
        }

        String brand = android.os.Build.BRAND;
        if (DebugLog.isDebugEnabled()) {

            Log.i(activity.getPackageName(), (new StringBuilder()).append("brand : ").append(brand).toString());
        }

        String model;
        // BuildConst.VOLUME_LICENSE_MODEL, when non-null, replaces the real Build.MODEL in the
        // data sent for activation.
        if (BuildConst.VOLUME_LICENSE_MODEL == null)
            model = android.os.Build.MODEL;
        else
            model = BuildConst.VOLUME_LICENSE_MODEL;
        if (DebugLog.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder()).append("model : ").append(model).toString());
        String board = android.os.Build.BOARD;
        if (DebugLog.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder()).append("board : ").append(board).toString());
        String version = "10";
        if (DebugLog.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder()).append("version : ").append(version).toString());
        String hwidType = "ADID";
        if (DebugLog.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder()).append("hwidType : ").append(hwidType).toString());
        // hwidType is fixed to "ADID" above, so the Android ID from secure settings is the value
        // read here; hwid stays null only if that lookup gives null.
        String hwid = null;
        if (hwidType.equals("IMEI"))
            hwid = ((TelephonyManager) activity.getSystemService("phone")).getDeviceId();
        else
        if (hwidType.equals("WIFI"))
            hwid = ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        else
        if (hwidType.equals("ADID"))
            hwid = android.provider.Settings.Secure.getString(activity.getContentResolver(), "android_id");
        else
        if (hwidType.endsWith("NONE"))
            hwid = "";
        if (DebugLog.isDebugEnabled())
            Log.i(activity.getPackageName(), (new StringBuilder()).append("hwid : ").append(hwid).toString());
        if (!isInterrupted())
        {
            // A missing hardware ID is reported with code 2, the same code used for the activation
            // error "9".
            if (hwid == null) {
                activity.showResultDialog(2);
            } else if (!isInterrupted()) {
                String license_str;
                try {
                    // The ID type is passed as the literal "ADID", which matches hwidType.
                    license_str = LicenseActivator.activate(brand, model, board, version, "ADID", hwid);
                } catch (Exception exception) {
                    Log.e("TFM_ACTIVATION", exception.getMessage());
                    String s2 = exception.getMessage();
                    // The exception message carries the error code: "-10" maps to dialog 1, "9" to
                    // dialog 2, and any other message to dialog 3.
                    if (s2.equals("-10")) {
                        activity.showResultDialog(1);
                        return;
                    }
                    if (s2.equals("9")) {
                        activity.showResultDialog(2);
                        return;
                    }
                    activity.showResultDialog(3);
                    return;
                }
                // A null or empty license string ends the thread with no dialog at all.
                if (!isInterrupted() && license_str != null && !license_str.equals("")) {
                    boolean saveFailed = false;
                    try {
                        try {
                            // Mode 0 is Context.MODE_PRIVATE, so an existing license file is
                            // replaced and stays private to the app; the text is encoded with the
                            // platform default charset.
                            FileOutputStream fileoutputstream = activity.openFileOutput("license", 0);
                            fileoutputstream.write(license_str.getBytes(Charset.defaultCharset()));
                            fileoutputstream.close();
                        } catch (FileNotFoundException filenotfoundexception) {
                            Log.e("TFM_ACTIVATION", filenotfoundexception.getMessage());
                            saveFailed = true;
                        } catch (IOException ioexception) {
                            Log.e("TFM_ACTIVATION", ioexception.getMessage());
                            saveFailed = true;
                        } catch (Throwable throwable) {
                            Log.e("TFM_ACTIVATION", throwable.getMessage());
                            saveFailed = true;
                        }
                    } catch (Throwable throwable) {
                        // logging the failure itself failed
                        saveFailed = true;
                    }
                    // Any failure while writing is reported as code 11, and the success dialog is
                    // then not shown.
                    if (saveFailed) {
                        activity.showResultDialog(11);
                        return;
                    }
                    // Code 0 is shown only if the thread was not interrupted during the write.
                    if (!isInterrupted())
                        activity.showResultDialog(0);
                }
            }
        }
    }
}
