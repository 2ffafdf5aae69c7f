/*
 * Checks that a TFContextMenu holding two text items can be shown at a point over an activity's
 * decor view, closed through its own popupWindow, and shown again, with isShowing true both times.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TFContextMenuTest {

    @Test
    public void aMenuShowsAgainAfterItWasDismissed() {
        // The menu is built only after the app's shared initialisation has run, as the viewers do
        // at start.
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        TFContextMenu menu = new TFContextMenu(activity);
        menu.addMenuItem(new TextView(activity));
        menu.addMenuItem(new TextView(activity));

        menu.showAtLocation(anchor, 1, 100, 100);
        assertTrue(menu.isShowing());
        // Dismisses the underlying popup directly, bypassing the menu, so the second show must
        // cope with a popup that was closed from outside.
        menu.popupWindow.dismiss();

        menu.showAtLocation(anchor, 1, 100, 100);
        assertTrue(menu.isShowing());
    }
}
