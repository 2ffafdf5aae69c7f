/*
 * Builds a minimal viewer activity opened on a PDF and registers, with the shadow package manager,
 * one activity whose filter accepts ACTION_SEND of application/pdf. It then opens the picker
 * through ActivityUiUtils.launch. Clicking the first item of the dialog that appears must deliver
 * a result to the viewer's onActivityResult with REQUEST_PRINT_TARGET, result code 1, and an
 * intent that names the registered component and keeps the PDF type.
 */
package com.tf.thinkdroid.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The print menu's picker hands the chosen app back to the viewer under (6516850, 1). */
@RunWith(RobolectricTestRunner.class)
public class PrintTargetPickerTest {

    /**
     * A bare TFActivity whose only behaviour is to keep the last result it receives in its three
     * fields, so the test can read afterwards what the picker delivered.
     */
    public static class Viewer extends com.tf.thinkdroid.common.app.TFActivity {
        int requestCode, resultCode;
        Intent data;

        @Override
        public void initViews() {
        }

        @Override
        public int getType() {
            return 8;
        }

        @Override
        protected com.tf.thinkdroid.common.app.Marker createStateUpdater() {
            return null;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void chosenPrintAppComesBackToTheViewer() {
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/book.pdf"), "application/pdf");
        // The activity is only built, never taken through setup; the picker uses it as its host
        // and as the target of the result.
        Viewer viewer = Robolectric.buildActivity(Viewer.class, open).get();
        ComponentName printApp = new ComponentName("com.example.print", "com.example.print.PrintActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType("application/pdf");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // Registered before launch, so the picker's lookup of matching activities finds this one
        // as its only entry, at position 0.
        shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(printApp);
        shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(printApp, filter);

        ActivityUiUtils.launch(viewer, 2);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The idle below runs what the click posted, which is when the result reaches
        // onActivityResult.
        shadowOf(picker).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivityUiUtils.REQUEST_PRINT_TARGET, viewer.requestCode);
        assertEquals(1, viewer.resultCode);
        assertEquals(printApp, viewer.data.getComponent());
        assertEquals("application/pdf", viewer.data.getType());
    }
}
