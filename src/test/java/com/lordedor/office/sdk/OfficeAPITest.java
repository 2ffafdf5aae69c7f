package com.lordedor.office.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tf.thinkdroid.sdk.OfficeSDKAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * OfficeAPI reaches the program's SDK class by reflection and uses it only from the SDK version it
 * needs (12) on; the SDK in this program reports version 1, so OfficeAPI keeps off it: no version,
 * and nothing is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeAPITest {

    @Test
    public void anSdkOlderThanTheApiNeedsIsNotUsed() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, new OfficeSDKAPI().getVersion());

        assertEquals(-1, OfficeAPI.getVersion());
        OfficeAPI.openDocument(app, "/sdcard/report.docx", 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
