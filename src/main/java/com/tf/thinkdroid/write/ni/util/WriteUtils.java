/*
 * Static helpers for the word viewer, none holding state: screen bounds of a view, a zoom change
 * that keeps the centre point fixed through the engine interface, mouse and meta-key tests on
 * motion events, link normalising, angle wrapping and a copy marker span.
 */
package com.tf.thinkdroid.write.ni.util;

import android.graphics.Rect;
import android.text.Annotation;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.ni.Position;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Small helpers of the word viewer: visible bounds, zoom on centre, mouse and key tests. */
public class WriteUtils {
    /** The key of the annotation that marks text copied inside the program. */
    public static final String INTERNAL_ANNOTATION_KEY = "com.tf.thinkdroid.write.internal";

    public static Rect getVisibleBounds(View view) {
        Rect rect = new Rect();
        getVisibleBounds(view, rect);
        return rect;
    }

    public static void getVisibleBounds(View view, Rect outRect) {
        // getGlobalVisibleRect returns false when no part of the view is visible; the fallback is
        // the view's own size at origin 0,0.
        if (!view.getGlobalVisibleRect(outRect)) {
            outRect.set(0, 0, view.getWidth(), view.getHeight());
        }
    }

    public static Rect getVisibleBounds(AbstractWriteActivity activity) {
        return getVisibleBounds(activity.getWriteView());
    }

    /**
     * Changes the zoom to zoom (1.0 = 100 %), kept within the zoom list's bounds
     * (R.array.write_zoom_values), so that the point at the centre of the screen stays there.
     */
    public static void changeZoomOnCenter(AbstractWriteActivity activity, float zoom) {
        WriteInterface ni = activity.getWriteInterface();
        int[] values = activity.getResources().getIntArray(R.array.write_zoom_values);
        float min = values[0] / 100f;
        float max = values[values.length - 1] / 100f;
        // Scanning the whole list gives the true bounds whatever order the resource lists its
        // percentages in.
        for (int v : values) {
            min = Math.min(min, v / 100f);
            max = Math.max(max, v / 100f);
        }
        zoom = Math.max(min, Math.min(max, zoom));

        float oldZoom = ni.getZoom(activity);
        View view = activity.getWriteView();
        float halfWidth = view.getWidth() / 2f;
        float halfHeight = view.getHeight() / 2f;
        Position pos = ni.getPosition(activity);
        if (pos == null) {
            pos = new Position();
        }
        // Converts the screen centre to unzoomed units at the old zoom: position x 100, half width
        // 200 and zoom 1.0 give 300.
        float centerX = (pos.x + halfWidth) / oldZoom;
        float centerY = (pos.y + halfHeight) / oldZoom;

        activity.setShowZoomToastState(true);
        ni.changeZoom(activity, zoom);

        float newZoom = ni.getZoom(activity);
        // Back to screen units at the zoom the engine now reports: with 2.0, x becomes 300 × 2 −
        // 200 = 400; clamping at 0 keeps a view near the top-left from going negative.
        pos.x = Math.max(0, centerX * newZoom - halfWidth);
        pos.y = Math.max(0, centerY * newZoom - halfHeight);
        ni.moveTo(activity, pos);
    }

    public static boolean checkMouseLeftButton(MotionEvent event) {
        // Tests a button bit, so pressing both buttons passes both this and the right-button test.
        return (event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0;
    }

    public static boolean checkMouseRightButton(MotionEvent event) {
        return (event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0;
    }

    public static boolean ctrlPressed(MotionEvent event) {
        return (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
    }

    public static boolean shiftPressed(MotionEvent event) {
        return (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
    }

    /** A hyperlink without a scheme is taken as a web address; an e-mail address gets mailto:. */
    public static String convertToURLString(String link) {
        if (link == null) {
            return "";
        }
        String s = link.trim();
        // Any scheme, such as mailto: or ftp:, is kept as it is after trimming.
        if (s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return s;
        }
        if (s.indexOf('@') > 0 && s.indexOf('/') < 0) {
            return "mailto:" + s;
        }
        return "http://" + s;
    }

    /** Brings an angle in degrees into [0, 360). */
    public static double normalizeAngle(double degree) {
        double d = degree % 360;
        // Java's remainder keeps the sign, so −90 gives −90 and is lifted to 270; 720 gives 0.
        return d < 0 ? d + 360 : d;
    }

    /** Marks the whole text as copied by the given activity, so a paste can tell it is its own. */
    public static void setInternalAnnotation(Spannable text, String activityName) {
        // The inclusive start means text typed at the very start joins the span; the exclusive end
        // keeps text appended after it out.
        text.setSpan(new Annotation(INTERNAL_ANNOTATION_KEY, activityName), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
