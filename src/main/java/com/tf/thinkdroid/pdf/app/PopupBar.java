/*
 * Hosts a bar view in a PopupWindow and places it just above or below a region of an anchor view.
 * The constructor picks the drawable-backed view or the fully painted view from a boolean
 * resource. It ties focus and outside touches to the outside flag. showAtAnchor measures the view
 * and chooses a side from the space above p1. It clamps the popup horizontally to the display,
 * passes the tip position to the view and then shows the window.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 버튼들을 가로 또는 세로로 보여주는 팝업바.
 */
public final class PopupBar extends PopupWindow {
    private View anchorView;

    PopupBar$PopupBarView barView;

    PopupBar(View anchorView, int[] buttonIds, String[] buttonLabels, boolean outside, int orientationFlags, PageTextListener listener) {
        super(anchorView.getContext());

        this.anchorView = anchorView;
        setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(null);
        setFocusable(outside);
        setOutsideTouchable(outside);
        setTouchable(true);

        Context context = anchorView.getContext();
        // showAtAnchor reads the same resource to add extra gap for the drawable variant.
        if (anchorView.getResources().getBoolean(R.bool.drawable_context_menu)) {
            barView = new PopupBar$DrawablePopupBarView(this, context, buttonIds, buttonLabels, orientationFlags, listener);
        } else {
            barView = new PopupBar$PopupBarView(this, context, buttonIds, buttonLabels, orientationFlags, listener);
        }
        setContentView(barView);
    }

    public final void showAtAnchor(Point p1, Point p2) {
        // Spec mode 0 is UNSPECIFIED; the view reports its fixed size anyway.
        barView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));

        int w = barView.getMeasuredWidth();
        int h = barView.getMeasuredHeight();

        int x;
        int y;
        boolean anchorAbove;

        if (anchorView.getResources().getBoolean(R.bool.drawable_context_menu)) {
            // This changes the caller's Point objects, moving p1 up and p2 down by 20 px.
            p1.set(p1.x, p1.y - DEFAULT_MARGIN);
            p2.set(p2.x, p2.y + DEFAULT_MARGIN);
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // p1 is in the anchor view's coordinates, so the test asks whether the popup fits between
        // p1 and the anchor view's top. With h 132 and p1.y 200, the popup goes above at 68 px
        // below that top, with its tip on the bottom edge.
        if (p1.y - h > 0) {
            // Above anchor
            anchorAbove = false;
            x = location[0] + p1.x;
            y = location[1] + p1.y - h;
        } else {
            // Below anchor
            anchorAbove = true;
            x = location[0] + p2.x;
            y = location[1] + p2.y;
        }

        // The popup is centred on x and pushed back inside the left or right display edge.
        int left = x - w / 2;
        if (left < 0) {
            left = 0;
        } else {
            // fit width
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)barView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

            if (left + w > dm.widthPixels) {
                left = dm.widthPixels - w;
            }
        }
        // anchor position relative to the popup's left edge
        barView.setAnchorPosition(anchorAbove, x - left);

        showAtLocation(anchorView, Gravity.NO_GRAVITY, left, y);
    }

    /**
     * Raw pixels, not scaled by density.
     */
    private static final int DEFAULT_MARGIN = 20;
}
