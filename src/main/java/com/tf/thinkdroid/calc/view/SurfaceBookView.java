/*
 * Hosts a BookView on a SurfaceView and drives it from a SurfaceRenderThread created in init.
 * Property changes arrive through propertyChange and are queued in pendingEvents under eventLock;
 * waitForEvents blocks on that lock until something is queued or a surface or stop call wakes it.
 * processEvents drains the queue, merges movedBy scroll deltas into one event, keeps only the last
 * pivot-zoom event, dispatches the rest to the BookView and relayouts once if any event affects
 * layout; drawFrame paints the BookView onto the surface canvas. Surface callbacks pause, resume
 * and size things, stopRenderThread ends the thread, and while paused events bypass the queue
 * entirely.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.CalcViewerActivity$10;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.util.AutoTestMonitor;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 스프래드시트의 화면과 관련된 클래스
 */
public class SurfaceBookView extends SurfaceView
implements SurfaceHolder.Callback, PropertyChangeListener {
    
    protected SurfaceRenderThread renderThread = null;
    protected BookView bookView = null;
    
    private boolean firstFrameDrawn = false;
    
    /**
     * paused follows the pause property event; initialized stays true from init until the first
     * drawFrame.
     */
    private boolean paused = false, initialized;
    /**
     * Synchronized because propertyChange fills it while processEvents drains it; deferredEvents
     * is used only inside processEvents.
     */
    private List pendingEvents = Collections.synchronizedList(new LinkedList());
    private java.util.Queue deferredEvents = new LinkedList();
    /**
     * Monitor used by waitForEvents to sleep and by propertyChange, surfaceCreated and
     * stopRenderThread to wake it.
     */
    protected Object eventLock = new Object();
    /**
     * True between pivotZoomStarted and pivotZoomAdjusted; zoom events are dropped meanwhile.
     */
    protected boolean pivotZooming = false;
    
    public SurfaceBookView(Context context) {
        super(context);
        init();
    }
    
    public SurfaceBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }
    
    public SurfaceBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * The BookView exists before the thread starts; the thread starts paused, so nothing is
     * painted until surfaceCreated unpauses it.
     */
    private void init() {
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        bookView = new BookView(getContext());
        
        initialized = true;
        
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        renderThread = new SurfaceRenderThread(this, holder);
        renderThread.setRunning(true);
        renderThread.setPaused(true);
        renderThread.start();
    }
    
    public final BookView getBookView() {
        return bookView;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.debug("SurfaceBookView.surfaceCreated()");
        
        // Resumes only a live thread, and notifyAll wakes it if it is blocked in waitForEvents.
        if (renderThread.isAlive()) {
            renderThread.setPaused(false);
            synchronized (this.eventLock) {
                this.eventLock.notifyAll();
            }
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.debug("SurfaceBookView.surfaceChanged()");
        firstFrameDrawn = false;
        
        // The BookView is sized exactly to the surface, and a zero-distance movedBy event follows
        // so it updates for the new size.
        bookView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bookView.layout(0, 0, width, height);
        
        CVMutableEvent event = CVMutableEvent.obtain(this, "movedBy", null, new Point(0, 0));
        bookView.notifyEvent(event);
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderThread.setPaused(true);
    }

    int frameCount = 0;
    
    boolean touchStarted = false, touchActive = false;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchActive runs from ACTION_DOWN to ACTION_UP; countFrame counts frames only in that
        // window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) touchStarted = touchActive = true;
        else if (event.getAction() == MotionEvent.ACTION_UP) touchActive = false;
        
        return bookView.dispatchTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return bookView.onGenericMotionEvent(event);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName() == "cheeeeeezzzzze") {    //pause event
            // A pause event with new value Boolean.TRUE pauses; any other value resumes.
            paused = (evt.getNewValue() == Boolean.TRUE);
        }
        
        if (paused) bookView.propertyChange(evt); // while paused, forward directly

        else {
            // Otherwise a copy is queued as a pooled CVMutableEvent, which processEvents recycles
            // after dispatch, and the waiting thread is woken.
            synchronized (eventLock) {
                this.pendingEvents.add(
                    CVMutableEvent.obtain(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue())
                );
                eventLock.notifyAll();
            }
        }
    }
    
    /**
     * Clears the running flag, wakes the thread if it is waiting on eventLock, then joins,
     * retrying after each interrupt until the thread has exited.
     */
    public final void stopRenderThread() {
        renderThread.setRunning(false);
        boolean retry = true;
        synchronized (eventLock) {
            eventLock.notifyAll();
        }
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }
    
    public void setThreadPriority(int priority) {
        renderThread.setPriority(priority);
    }
    
    /**
     * Collects the Runnable carried by each paintAndRun event.
     */
    ArrayList runnables = new ArrayList();
    
    /**
     * Events other than movedBy and pivot zoom keep their arrival order in deferredEvents,
     * followed by the last pivot-zoom event and then one merged movedBy. Example: movedBy (5,0),
     * (3,2) and (-1,1) while not scrolling become one event carrying (7,3). Always returns true.
     */
    public final boolean processEvents() {
        PropertyChangeEvent event;
        boolean changedAppearance = false;
        
        int movedByX = 0;
        int movedByY = 0;
        
        PropertyChangeEvent movedByEvent = null;
        PropertyChangeEvent flingWoodEvent = null;
        
        while (pendingEvents.size() > 0) {
            event = (PropertyChangeEvent) this.pendingEvents.remove(0);
            
            if (event.getPropertyName() == "pivotZoomAdjusting" || event.getPropertyName() == "pivotZoomAdjusted") {
                flingWoodEvent = event;             
            } else if (event.getPropertyName() == "movedBy") {
                // While the layout is scrolling, each movedBy is deferred on its own instead of
                // being merged.
                if (bookView.layout.isScrolling()) {
                    deferredEvents.add(event);
                } else {
                    Point diff = (Point) event.getNewValue();
                    movedByX += diff.x;
                    movedByY += diff.y;
                    movedByEvent = event;
                }
            } else {
                deferredEvents.add(event);
            }
        }
        
        if(flingWoodEvent != null) {
            deferredEvents.add(flingWoodEvent);
        }
                
        if (movedByEvent != null) {
            // The last movedBy event's Point is overwritten with the summed deltas, so that one
            // event carries the whole move.
            Point nV = (Point) movedByEvent.getNewValue();
            nV.x = movedByX;
            nV.y = movedByY;
            deferredEvents.add(movedByEvent);
        }
        
        java.util.Queue cmdQueue = deferredEvents;
        while (cmdQueue.size() > 0) {
            event = (PropertyChangeEvent) cmdQueue.remove();
            
            String evtPropName = event.getPropertyName();
            if (evtPropName == "paintAndRun") {
                Object nV = event.getNewValue();
                runnables.add((Runnable) nV);
            }
            
            try {
                String propertyName = event.getPropertyName();
                
                // A zoom event is skipped during a pivot zoom or when its value equals the current
                // zoom.
                if ((propertyName == "zoom" && pivotZooming) || (propertyName == "zoom" && ((Float)event.getNewValue()).floatValue() == bookView.layout.zoom)) {
                    // skip zoom events during a pivot zoom or when the zoom is unchanged
                } else {
                    bookView.propertyChange(event);
                    if (propertyName == "pivotZoomStarted") 
                        pivotZooming = true;
                    else if (propertyName == "pivotZoomAdjusted")
                        pivotZooming = false;
                    else if (propertyName == "flingFinished"){
                        bookView.invalidate();
                    }
                    
                    if (event instanceof CVMutableEvent) {
                        ((CVMutableEvent)event).recycle();
                    }
                }
            } catch (NullPointerException ne) {
                // A failing event is logged and the loop carries on with the next one.
                TFLog.warn(TFLog.Category.CALC, ne.getMessage(), ne);
            }
            // mark layout as invalid, so it will have to be re-layed-out before the next frame
            if (evtPropName == "movedBy" || evtPropName == "x" ||
                evtPropName == "y" || evtPropName == "zoom" || evtPropName == "sheetFrozen"
                || evtPropName == "activeSheet" || evtPropName == "sheetListModified"
                || evtPropName == "cellContent" || evtPropName == "viewCurrentSheetRightToLeft"
                || evtPropName == "pivotZoomAdjusting"
                || evtPropName == "pivotZoomAdjusted"
                || evtPropName == "autofilterConditionChanged") {                
                changedAppearance |= true;
            }
            
            // On break, the remaining events stay in deferredEvents and are handled by the next
            // call.
            if ((event.getPropertyName() == "movedBy" && bookView.layout.isScrolling())
                || event.getPropertyName() == "cheeeeeezzzzze") {
                // stop early while the layout is animating or on a pause event
                break;
            }
        }
        
        if (changedAppearance) {
            try {
                // Relayout runs once per call, after all events have been dispatched, rather than
                // once per event.
                bookView.relayout();
            } catch (NullPointerException ne) {
                TFLog.warn(TFLog.Category.CALC, ne.getMessage(), ne);
            }   
        }
        
        return true;
    }

    public final void waitForEvents() {
        synchronized (eventLock) {
            // Waits only when nothing is pending, and returns after a single wakeup even if the
            // queue is still empty.
            if (pendingEvents.isEmpty()) {
                try {
                    eventLock.wait();
                } catch (InterruptedException e) {
                    TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }
    
    protected final void drawFrame(Canvas c) {
        // The calling thread runs at maximum priority until the first frame has been drawn.
        if (initialized) Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        
        // A surface keeps nothing between frames: every pixel is painted, the cells without a fill white.
        c.drawColor(Color.WHITE);
        // With no book or no sheets the frame stays plain white.
        if (bookView.book != null && bookView.book.getSheetCount() > 0) bookView.draw(c);
                
        AutoTestMonitor.checkScrollFps(this.getContext(), 100);
        
        // After the first frame, a CalcViewerActivity runnable is posted to its handler and the
        // main thread's priority is raised; this happens once, since initialized is then cleared.
        if (initialized) {
            initialized = false;
            CalcViewerActivity cva = ((CalcViewerActivity)getContext());
            cva.getHandler().post(new CalcViewerActivity$10(cva));
            ((CalcViewerActivity)getContext()).getMainLooper().getThread().setPriority(Thread.MAX_PRIORITY);
        }
        if (!firstFrameDrawn) {
            firstFrameDrawn = true;
        }
    }

    float fpsElapsed = 0f;
    long lastFrameTime = -1;

    /* while touching, counts frames and logs the frame rate every half second */
    final void countFrame() {
        // Adds the time since the previous counted frame; once the total reaches 0.5 s it logs
        // frames divided by seconds and resets. Example: 30 frames 17 ms apart sum to 0.51 s,
        // logging about 58.8.
        if (touchActive) {
            long now = System.currentTimeMillis();
            float elapsed = (now - lastFrameTime) * 0.001F;
            frameCount++;
            fpsElapsed = elapsed + fpsElapsed;
            if (fpsElapsed >= 0.5F) {
                float fps = frameCount / fpsElapsed;
                TFLog.debug(TFLog.Category.CALC, "FPS :\t" + fps);
                resetFpsCounter();
            } else {
                lastFrameTime = now;
            }
        }
    }
    
    /**
     * Restarts the count and sets the reference time to now, so the next frame's interval is
     * measured from this call.
     */
    final void resetFpsCounter() {
        frameCount = 0;
        fpsElapsed = 0f;
        lastFrameTime = System.currentTimeMillis();
    }
}
