/*
 * Drives the licence screen under Robolectric with storage permissions already granted, then reads
 * the dialog it raised once the main looper has drained. It checks that pressing that dialog's
 * positive button finishes the screen and stores false under "licensed" in the "license"
 * preferences. The order matters: the dialog is read only after the looper idles, and the finish
 * and preference checks come only after the click's posted work has run.
 */
package com.tf.thinkdroid.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The licence check refuses, and the screen shows the unlicensed dialog. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckActivityTest {

    @Test
    public void refusedLicenceShowsUnlicensedDialog() {
        TFApplication app = (TFApplication) RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its setup already sees both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LicenseCheckActivity screen = Robolectric.buildActivity(LicenseCheckActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.title_unlicensed), shadowOf(dialog).getTitle().toString());
        // The screen is still running before the click, so it is the dialog's button, not the
        // check itself, that ends it.
        assertFalse(screen.isFinishing());
        // its only way on records the refusal and leaves
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // Read with a default of true, so the assertion passes only if false was actually written;
        // a missing key would fail it.
        assertFalse(app.getSharedPreferences("license", 0).getBoolean("licensed", true));
    }
}
