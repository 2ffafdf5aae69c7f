package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.R;

/**
 * Handled selection resource.
 */
public final class SelectionHandleResources {

    /** The handle drawable. */
    private static Drawable handleDrawable = null;

    /** The handle left drawable. */
    private static Drawable handleLeftDrawable = null;

    /** The handle right drawable. */
    private static Drawable handleRightDrawable = null;

    /** The object selection drawable. */
    private static Drawable objSelectionDrawable = null;

    /** The text selection drawable. */
    private static Drawable textSelectionDrawable = null;

    /** The handle size. */
    private static float handleSize;

    /** The handle padding. */
    private static float handlePadding;

    /** The initialized. */
    private static boolean initialized;

    private static int baseColor;

    private static int activeColor;
    private static int secondaryColor;
    private static int tertiaryColor;
    private static int accentColor;

    private static int activeFillColor;
    private static int activeStrokeColor;
    private static int accentFillColor;

    /**
     * Init resources.
     *
     * @param context the context
     */
    public static void initResources(Context context) {
        // Later calls are ignored, so the first context's theme and density stay in effect for the
        // whole process.
        if (initialized)
            return;

        // Load handle drawables and highlight color from the theme
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {
                android.R.attr.textSelectHandle, android.R.attr.textSelectHandleLeft,
                android.R.attr.textSelectHandleRight,
                android.R.attr.textColorHighlight
        });

        // The theme is expected to define all three handle attributes, because getDrawable
        // returning null would fail at setBounds.
        handleDrawable = a.getDrawable(0);
        // Bounds are fixed at the intrinsic size here, and the handle width and height getters
        // read them back.
        handleDrawable.setBounds(0, 0, handleDrawable.getIntrinsicWidth(),
                handleDrawable.getIntrinsicHeight());

        handleLeftDrawable = a.getDrawable(1);
        handleLeftDrawable.setBounds(0, 0, handleLeftDrawable.getIntrinsicWidth(),
                handleLeftDrawable.getIntrinsicHeight());

        handleRightDrawable = a.getDrawable(2);
        handleRightDrawable.setBounds(0, 0, handleRightDrawable.getIntrinsicWidth(),
                handleRightDrawable.getIntrinsicHeight());

        // The fallback color is used only when the theme does not define textColorHighlight.
        baseColor = a.getColor(3, Color.parseColor("#6633b5e5"));
        // All reads from the TypedArray must come before recycle.
        a.recycle();
        // Every mode color except accent currently equals the theme highlight color.
        activeColor =  baseColor;
        activeFillColor = activeColor;
        activeStrokeColor = activeColor;
        accentFillColor = Color.parseColor("#6633b5e5");
        secondaryColor = baseColor;
        tertiaryColor = baseColor;
        accentColor = Color.parseColor("#6633b5e5");

        // Sizes are converted from dp to px, so at density 2.0 the handle size is 21px and the
        // padding is 8px.
        handleSize = 10.5f * context.getResources().getDisplayMetrics().density;
        handlePadding = 4.0f * context.getResources().getDisplayMetrics().density;

        // The null checks keep drawables that are already set even if initialization runs again.
        if (objSelectionDrawable == null) {
            objSelectionDrawable = context.getResources().getDrawable(R.drawable.obj_selection);
        }

        if (textSelectionDrawable == null) {
            textSelectionDrawable = context.getResources().getDrawable(R.drawable.text_selection);
        }

        initialized = true;
    }

    /**
     * Modes 1 to 3 choose a specific color and any other value gives baseColor. All of these are
     * zero until initResources has run.
     */
    public static int getColorForMode(int mode) {
        int color;
        switch (mode) {
            case 1: color = tertiaryColor; break;
            case 2: color = secondaryColor; break;
            case 3: color = accentColor; break;
            default: color = baseColor;
        }
        return color;
    }

    /**
     * Gets the handle size.
     *
     * @return the handle size
     */
    public static float getHandleSize() {
        return handleSize;
    }

    /**
     * Gets the handle drawable.
     *
     * @return the handle drawable
     */
    public static Drawable getHandleDrawable() {
        return handleDrawable;
    }

    /**
     * Gets the handle left drawable.
     *
     * @return the handle left drawable
     */
    public static Drawable getHandleLeftDrawable() {
        return handleLeftDrawable;
    }

    /**
     * Gets the handle right drawable.
     *
     * @return the handle right drawable
     */
    public static Drawable getHandleRightDrawable() {
        return handleRightDrawable;
    }

    /**
     * Gets the handle width.
     *
     * @return the handle width
     */
    public static int getHandleWidth() {
        // This throws NullPointerException if initResources has not been called.
        return handleDrawable.getBounds().width();
    }

    /**
     * Gets the handle height.
     *
     * @return the handle height
     */
    public static int getHandleHeight() {
        return handleDrawable.getBounds().height();
    }


    /**
     * Gets the handle left width.
     *
     * @return the handle left width
     */
    public static int getHandleLeftWidth() {
        return handleLeftDrawable.getBounds().width();
    }

    /**
     * Draw the object selection.
     *
     * @param canvas the canvas
     * @param left the left
     * @param top the top
     * @param right the right
     * @param bottom the bottom
     */
    public static void drawObjSelection(Canvas canvas, int left, int top, int right, int bottom) {
        if (objSelectionDrawable != null) {
            // The shared drawable's bounds are changed on every draw, so this is meant for one
            // drawing thread at a time.
            objSelectionDrawable.setBounds(left, top, right, bottom);
            objSelectionDrawable.draw(canvas);
        }
    }

    /**
     * Draw the text selection range.
     *
     * @param canvas the canvas
     * @param left the left
     * @param top the top
     * @param right the right
     * @param bottom the bottom
     */
    public static void drawTextSelection(Canvas canvas, int left, int top, int right, int bottom) {
        if (textSelectionDrawable != null) {
            textSelectionDrawable.setBounds(left, top, right, bottom);
            textSelectionDrawable.draw(canvas);
        }
    }
}
