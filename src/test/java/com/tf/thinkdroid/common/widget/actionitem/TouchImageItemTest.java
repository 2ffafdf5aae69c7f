/*
 * Checks that clicking a TouchImageItem built with an id runs the onClick of the ActionItem that
 * the activity holds under that same id.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.util.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageItemTest {

    @Test
    public void anImageItemRunsTheActionRegisteredUnderItsId() {
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
        // get() without setup() creates the activity instance but runs none of its lifecycle
        // callbacks.
        CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class).get();
        // A one-element array lets the anonymous class record the click, since a local variable it
        // captures must be effectively final.
        final boolean[] clicked = new boolean[1];
        activity.putAction(4711, new ActionItem(activity, 4711) {
            @Override
            protected void doIt(ActionExtras actionExtras) {
            }

            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });

        // The item is given the same id, 4711, that the action was registered under.
        TouchImageItem item = new TouchImageItem(activity, 4711, "Image");
        item.performClick();

        assertTrue(clicked[0]);
    }
}
