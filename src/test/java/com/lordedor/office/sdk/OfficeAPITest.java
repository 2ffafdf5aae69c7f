package com.lordedor.office.sdk;

import static org.junit.Assert.assertEquals;

import com.tf.thinkdroid.sdk.SDKVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OfficeAPI reaches the program's SDK class (com.tf.thinkdroid.sdk.OfficeSDKAPI) by reflection
 * and answers its version.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeAPITest {

    @Test
    public void answersTheSdkVersionThroughReflection() {
        assertEquals(SDKVersion.version, OfficeAPI.getVersion());
    }
}
