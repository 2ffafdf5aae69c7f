package com.tf.thinkdroid.suite.viewer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged manifest and resources reach Robolectric, with the ids the first commit's R gives. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourceResolvesByPinnedId() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f08042b, R.string.app_name);
        assertEquals("Office Viewer", context.getString(0x7f08042b));
        assertEquals("com.tf.thinkdroid.suite.viewer", context.getPackageName());
    }
}
