/*
 * Base view for zoomable content drawn on the UI thread. onDraw and onMeasure are final and
 * forward to drawContent and onMeasureContent, with the latter given defaultZoom. defaultZoom is
 * kept between minZoom and maxZoom, and changing it requests a new layout. findParentScrollView
 * walks up the parent chain to the nearest ZoomScrollView.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.tf.thinkdroid.common.widget.event.ScrollEventListener;
import com.tf.thinkdroid.show.ShowActivity;

public class ZoomableView extends View implements ScrollEventListener, ScrollStateListener {
    protected float defaultZoom = 0.225f;
    /**
     * Copied from defaultZoom when the object is built, so minZoom starts at 0.225.
     */
    protected float minZoom = defaultZoom;
    protected float maxZoom = 5f;

    protected int index;

    /**
     * Cast during field initialisation, so the context must be a ShowActivity.
     */
    public ShowActivity activity = (ShowActivity) getContext();

    protected void setPositioning() {
    }

    public ZoomableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZoomableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
    
    protected void drawContent(Canvas canvas) {
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasureContent(widthMeasureSpec, heightMeasureSpec, defaultZoom);
    }
    
    protected void onMeasureContent(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
    }

    public final float clampMinZoom(float newZoom) {
        // Clamps the new minimum into 0..maxZoom; with maxZoom 5, -1 becomes 0 and 8 becomes 5.
        newZoom = Math.max(0, Math.min(newZoom, maxZoom));
        if (newZoom != minZoom) {
            minZoom = newZoom;
        }
        return newZoom;
    }
    
    public final float clampMaxZoom(float newZoom) {
        newZoom = Math.max(minZoom, 1);
        if (newZoom != maxZoom) {
            maxZoom = newZoom;
        }
        return newZoom;
    }

    public final float getDefaultZoom() {
        return defaultZoom;
    }

    public final float setDefaultZoom(float newZoom) {
        // Clamps into minZoom..maxZoom; with the initial values 0.225 and 5, a request of 0.1
        // gives 0.225. requestLayout runs only on a real change, and the next onMeasure then
        // passes the new value to onMeasureContent.
        newZoom = Math.max(minZoom, Math.min(newZoom, maxZoom));
        if (newZoom != defaultZoom) {
            defaultZoom = newZoom;
            requestLayout();
        }
        return newZoom;
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd(int scrollX, int scrollY) {
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldl, int oldt) {
    }

    final protected ZoomScrollView findParentScrollView() {
        ViewParent parent = getParent();
        ZoomScrollView parentScrollView = null;

        // Stops at the first ZoomScrollView ancestor and returns null if the chain ends without
        // finding one.
        while (parent != null) {
            if (parent instanceof ZoomScrollView) {
                parentScrollView = (ZoomScrollView) parent;
                break;
            } else if (parent instanceof ViewParent) {
                parent = parent.getParent();
            } else {
                parent = null;
            }
        }
        return parentScrollView;
    }

    public static int scaleOffset(float value, float op2, float zoom) {
        // Multiplies value by zoom, adds op2, and truncates toward zero. For example, value 100,
        // zoom 0.5 and op2 10 give 60, while value -3, zoom 0.5 and op2 0 give -1.
        return (int) (value * zoom + op2);
    }

    @Override
    public void onScrollYChanged(int index) {
        this.index = index;

    }
}
