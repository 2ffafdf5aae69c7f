/*
 * Base surface view for zoomable slide content whose drawing runs off the UI thread. Surface
 * callbacks start and stop a SurfaceRenderThread. enableForegroundDraw and enableBackgroundDraw
 * set the thread's mode, raise drawRequested and wake the thread through the static lock; the
 * thread then runs one of two draw tasks, which call drawFrame with a locked canvas. Zoom is
 * clamped between minZoom and maxZoom, scroll callbacks keep the scrolling flag and current index,
 * and subclasses supply drawFrame and onZoomChanged.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.thinkdroid.common.widget.event.ScrollEventListener;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

public class ZoomableSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ScrollEventListener, ScrollStateListener {
    /**
     * -1 is copied into zoom and minZoom by their field initialisers at construction, so later
     * changes to baseZoom do not move them.
     */
    protected float baseZoom = -1f;
    protected float zoom = baseZoom;
    protected float minZoom = baseZoom;
    protected float maxZoom = 5f;

    protected int index;

    boolean running = true;
    private SurfaceRenderThread renderThread;
    /**
     * Static, so every instance and every render thread waits and notifies on the same monitor.
     */
    static Object lock = new Object();
    /**
     * Starts at 1 so the render thread's first pass draws without waiting.
     */
    int drawRequested = 1;

    public boolean scrolling = false;

    Runnable drawForegroundTask = new BackgroundDrawTask(this);
    Runnable drawBackgroundTask = new ForegroundDrawTask(this);

    private boolean enabled = true;
    private int touchMode = 0;
    private float velocity = 0.0f;
    private long lastEventTime = -1;

    /**
     * Cast during field initialisation, so the view must be created with a ShowActivity context or
     * construction throws ClassCastException.
     */
    protected ShowActivity activity = (ShowActivity) getContext();

    /**
     * Initialised before the constructor body runs, which lets the constructor register this view
     * as the holder's callback.
     */
    SurfaceHolder holder = getHolder();

    public ZoomableSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        holder.addCallback(this);
    }

    public ZoomableSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPositioning() {
    }

    public void drawFrame(Canvas canvas, boolean isForeground) {
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onZoomChanged(zoom);
    }

    public void onZoomChanged(float newZoom) {
    }

    public final float getZoom() {
        return zoom;
    }

    public float setZoom(float newZoom) {
        // Clamps into minZoom..maxZoom; with the starting values -1 and 5, a request of 7 yields 5
        // and a request of 2 stays 2. The clamped value is returned even when zoom already held
        // it.
        newZoom = Math.max(minZoom, Math.min(newZoom, maxZoom));
        if (newZoom != zoom) {
            zoom = newZoom;
        }
        return newZoom;
    }

    private FlowViewScroller flowScroller;
    protected final FlowViewScroller getFlowScroller() {
        if (flowScroller == null) {
            // Looked up from the activity and cached once found. If the lookup yields null, null
            // is returned and the lookup repeats on the next call.
            flowScroller = (FlowViewScroller) activity.findViewById(R.id.show_ui_flow_scroller);
        }

        return flowScroller;
    }

    public final boolean isScrollFinished() {
        FlowViewScroller flowScroller = getFlowScroller();
        // With no scroller, the result is false rather than finished.
        return flowScroller == null ? false : flowScroller.scroller.isFinished();
    }

    public final boolean isKeyScrolling() {
        // Reads scrollByKey through the DefaultShowScroller type, which FlowViewScroller is
        // assignable to.
        DefaultShowScroller flowScroller = getFlowScroller();
        return flowScroller == null ? false : flowScroller.scrollByKey;
    }

    public void setScrollByKey(boolean value) {
        FlowViewScroller flowScroller = getFlowScroller();
        if (flowScroller != null) {
            flowScroller.setScrollByKey(value);
        }
    }

    public final float getBaseZoom() {
        return baseZoom;
    }

    @Override
    public void onScrollStart() {
        scrolling = true;
    }

    @Override
    public void onScrollEnd(int scrollX, int scrollY) {
        scrolling = false;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldl, int oldt) {
    }

    @Override
    public void onScrollYChanged(int index) {
        this.index = index;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is created only when none exists; surfaceDestroyed sets the field to null.
        if (renderThread == null) {
            renderThread = new SurfaceRenderThread(this);
        }
        // running must be true before start, because the thread's loop exits as soon as it reads
        // false.
        running = true;
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Any size or format change of the surface requests a foreground redraw.
        enableForegroundDraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // running is cleared before notifying, so a thread blocked in wait wakes, finds the flag
        // false, and leaves its loop.
        running = false;
        synchronized (lock) {
            lock.notifyAll();
        }
        renderThread = null;
    }

    public final void enableForegroundDraw() {
        // Does nothing when no render thread exists, that is before surfaceCreated or after
        // surfaceDestroyed; drawRequested is then left unchanged.
        if (renderThread != null) {
            renderThread.foreground = true;
            // Set before notifying so that the woken thread, or one not yet waiting, skips its
            // wait and draws.
            drawRequested = 1;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public final void enableBackgroundDraw() {
        if (renderThread != null) {
            renderThread.foreground = false;
            drawRequested = 1;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
