/*
 * Runs a slide show on a SurfaceView: when the slide changes, startSlideShow resets the shared
 * AnimationRenderer2, clears AnimationBitmapCache, converts the slide's timing into native
 * animation actors and passes each shape's normalized geometry and fill to the native props, then
 * builds a RenderThread for the surface holder. updateLayout fits the slide into the view, resizes
 * the renderer's bitmaps when the fit scale changes and rescales the notepad pen strokes to the
 * new area. Taps and flings come in through the gesture detector and lead to advance or
 * previousSlide. The render thread is parked through the running flag and lock (pause, resume,
 * waitAnimation), and while the surface is destroyed it is kept in savedThread.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lordedor.animation.ActorTable;
import com.lordedor.animation.AnimationEngine;
import com.lordedor.animation.AnimationHost;
import com.lordedor.animation.ShapeAnimationProps;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.SlideShapes;
import com.tf.thinkdroid.show.animation.SlideShowAnimationManager;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.event.ShowEventListener;
import com.tf.thinkdroid.show.notepad.PenController;
import com.tf.thinkdroid.show.notepad.PenShape;
import com.tf.thinkdroid.show.widget.adapter.ThumbnailSize;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends SurfaceView implements SurfaceHolder.Callback, ShowEventListener {
    /** flag for the run status of Thread */
    boolean running = true;
    /**
     * Monitor for the running flag: waitAnimation waits on it and resume calls notifyAll on it to
     * wake the render thread.
     */
    Object lock = new Object();
    /**
     * Starts at -1; isAnimating reports true only for 1, 2 or 3.
     */
    private int animationStatus = -1;
    /**
     * Index of the last slide the show can reach, set in startSlideShow and compared by advance
     * and showLastSlideMessage.
     */
    private int lastSlideIndex = 0;
    public boolean initialized = false;
    public boolean touchEnabled = false;
    /**
     * scale and offsetX are set by surfaceChanged from the dual view size; all three start at an
     * identity mapping.
     */
    private float scale = 1.0F;
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;
    /**
     * Second surface whose holder also reports to this view's callbacks; surfaceCreated and
     * surfaceDestroyed ignore its events.
     */
    public SurfaceView dualView;
    /**
     * Zero means not set; surfaceChanged recomputes scale only when both width and height are
     * nonzero.
     */
    private int dualViewWidth = 0;
    private int dualViewHeight = 0;
    /** specialized renderer for this view */
    public AnimationRenderer2 renderer = null;
    /** the refresh thread */
    public RenderThread renderThread = null;
    /** slide number of the cached image */
    public int shownSlide = -1;
    /** slide number of the current slide */
    public int currentSlide = -1;
    /**
     * Holds the context cast to ShowActivity, so a constructor given any other context throws
     * ClassCastException.
     */
    protected ShowActivity activity = null;
    /**
     * Supplies the slide size and scale to updateLayout, which reads it without a null check once
     * a renderer exists.
     */
    protected ThumbnailSize adapter = null;
    /** listener for gestures like tap, swipe, fling */
    protected GestureDetector gestureDetector = null;

    /** Moves forward or back depending on the fling direction. */
    static void onFling(SlideShowView view, float velocity) {
        // In right-to-left layouts the velocity sign is flipped: in left-to-right a velocity of
        // -800 calls advance(true), while in right-to-left it becomes 800 and goes to the previous
        // slide.
        if ((view.activity.isRtl ? -velocity : velocity) < 0.0F) {
            view.advance(true);
        } else {
            view.previousSlide();
        }
    }

    /** Draws the pen strokes of the notepad over the slide. */
    static void drawPenLayer(SlideShowView view, Canvas canvas) {
        // Limits strokes to the renderer's slide rectangle so they never paint over the margins.
        canvas.clipRect(view.getClipRect());
        PenController penCtrl = view.activity.getSlideShowAnimator().getNotepadAnimator();
        canvas.save();
        // setMatrix replaces the canvas matrix with a plain translation to the pen area's origin,
        // so stroke coordinates are relative to that area; save and restore bring back the earlier
        // state.
        Matrix matrix = new Matrix();
        matrix.setTranslate(penCtrl.bounds.left, penCtrl.bounds.top);
        canvas.setMatrix(matrix);
        if (penCtrl.shapes != null) {
            // The list is held locked while iterated, so code changing it under the same lock
            // cannot alter it mid-loop.
            synchronized (penCtrl.shapes) {
                for (PenShape shape : (List<PenShape>) penCtrl.shapes) {
                    shape.draw(canvas);
                }
            }
        }
        // The blur circle is drawn only in mode 6 and only when both tool coordinates are set; -1
        // marks an unset coordinate.
        if (penCtrl.mode == 6 && penCtrl.toolX != -1.0F && penCtrl.toolY != -1.0F) {
            canvas.drawCircle(penCtrl.toolX, penCtrl.toolY, penCtrl.blurRadius, penCtrl.blurPaint);
        }
        if (penCtrl.penTemplate.path != null) {
            penCtrl.penTemplate.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Clears running whatever value is passed and always returns false.
     */
    static boolean stopRunning(SlideShowView view, boolean value) {
        view.running = false;
        return false;
    }

    /**  
     * constructor
     */
    public SlideShowView(Context context) {
        super(context);
        activity = (ShowActivity) context;
        initialize(context);
    }
    /**  
     * constructor
     */
    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (ShowActivity) context;
        initialize(context);
    }
    /**  
     * constructor
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (ShowActivity) context;
        initialize(context);
    }
    
    /**
     * Sets up the gesture detector and a touch listener; the three constructors rely on this for
     * the same setup.
     */
    private void initialize(final Context context) {
        activity = (ShowActivity) context;
        gestureDetector = new GestureDetector(context, new SlideShowGestures(this));
        setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent ev) {
                
                // When the listener returns false Android passes the event on to onTouchEvent and
                // so to the gesture detector; while touchEnabled the notepad handler decides
                // instead.
                if(touchEnabled) {
                    return activity.getSlideShowAnimator().getNotepadAnimator().gestureHandler.onTouch(view, ev);
                }
                
                return false;
            }
        });
    }

    /** Prepares the renderer and the render thread for the current slide. */
    public final void startSlideShow() {

        
        // The rest runs only when this differs from shownSlide, so calling again for a slide
        // already shown does nothing.
        this.currentSlide = activity.getSlideShowAnimator().currentSlide;
        
        
        if (this.currentSlide != shownSlide) {
            Slide slide = activity.getShowState().getCurrentSlide();
            
            SlideController state = activity.getShowState();
            boolean hidden = state.showHidden;
            DocumentHolder doc = state.getDocument().holder;
            int index = doc.getSlideCount() - 1;
            // unless hidden slides are shown, the last slide is the last visible one
            if (!hidden) {
                // Walks back past invisible slides: with five slides of which the last two are
                // hidden, index ends at 2; if every slide is hidden it ends at -1.
                for (; index >= 0 && !doc.getSlide(index).isVisible(); index--) {
                }
            }
            this.lastSlideIndex = index;            
            
            if (this.renderThread != null) {
                // The old thread is stopped before the renderer it draws with is reset.
                this.renderThread.setRunning(false);
            }

            if (this.renderer == null) {
                this.renderer = new AnimationRenderer2(this.activity);
            }
            
            // updateLayout and getRenderedBitmap lock the same renderer, so they never see it half
            // reset.
            synchronized (this.renderer) {
                AnimationRenderer2 target = this.renderer;
                target.backgroundDrawn = false;
                target.slide = slide;
                SlideTiming timing = target.slide.timing;
                CTTimeNodeList timeNodes;
                DocElement childNode;
                // the slide is animated when its timing starts with a parallel node that has children
                boolean hasAnimation = timing != null
                        && (timeNodes = timing.getTimeNodeList()) != null
                        && (childNode = timeNodes.getChildNode(0)) != null
                        && childNode.getName().equals("par")
                        && childNode.getChildNode("cTn").getChildNode("childTnLst") != null;
                // Without an animation controller the slide is shown as static even when its
                // timing holds animations.
                if (hasAnimation && target.animationController != null) {
                    target.running = true;
                } else {
                    target.running = false;
                }
                // Both ways out of this block leave dirty and pendingReset set: the normal end
                // sets them below, and the conversion failure sets them before breaking out.
                setup: {
                    if (target.running) {
                        int slideId = target.slide.slideId;
                        Dimension dimension = target.slide.getPaperSize();
                        if (target.animationController != null) {
                            AnimationHost host = target.animationController;
                            // Each of engine, props and actors is released and replaced only if it
                            // already exists; a null member stays null.
                            if (host.engine != null) {
                                host.engine.release();
                                host.engine = null;
                                host.engine = new AnimationEngine();
                            }
                            if (host.props != null) {
                                host.props.release();
                                host.props = null;
                                host.props = new ShapeAnimationProps();
                            }
                            if (host.actors != null) {
                                host.actors.release();
                                host.actors = null;
                                host.actors = new ActorTable();
                            }
                        }
                        // Empties the static shape range shared across renderers by removing the
                        // first shape until none remain.
                        while (AnimationRenderer2.shapeRange.size() > 0) {
                            AnimationRenderer2.shapeRange.removeShape(AnimationRenderer2.shapeRange.getShapeByOrder(0));
                        }
                        // Clears the marked ids, sets the current index back to -1 and releases
                        // every cached bitmap, so the marked-index search below only finds ids
                        // added after this call.
                        AnimationBitmapCache.clearAll();
                        if (target.shapeList != null && !target.shapeList.isEmpty()) {
                            target.shapeList.clear();
                        }
                        if (target.animationController != null) {
                            // If the timing cannot be converted the slide is treated as unanimated
                            // and the rest of the setup, including the marked-index search and
                            // shape caching, is skipped.
                            if (!new SlideAnimationConverter(target.slide).convert(target.animationController.actors)) {
                                target.running = false;
                                target.dirty = true;
                                target.pendingReset = true;
                                break setup;
                            }
                            target.shapeList = SlideShapes.getSlideShapes(target.slide, false);
                            for (int i = 0; i < target.shapeList.size(); i++) {
                                IShape shape = (IShape) target.shapeList.get(i);
                                // The copy keeps the original's id and goes into the shared shape
                                // range; the native props are filled from the original shape.
                                IShape copy = shape.copy();
                                copy.setShapeID(shape.getShapeID());
                                AnimationRenderer2.shapeRange.addShape(copy);
                                if (target.animationController != null) {
                                    ShapeAnimationProps props = target.animationController.props;
                                    if (shape != null) {
                                        long shapeID = shape.getShapeID();
                                        // Every value given between StartVariableInput and
                                        // FinishVariableInput belongs to this shape id, so these
                                        // calls must stay in this order.
                                        props.nativeApi.StartVariableInput(props.handle, shapeID);
                                        boolean visible = !shape.isHidden();
                                        props.nativeApi.SetVisible(props.handle, visible);
                                        // bounds are measured unrotated, the rotation is passed separately
                                        double rotation = shape.getRotation();
                                        // Rotation is set to zero so the bounds are taken
                                        // unrotated, and it is put back once the native input is
                                        // finished.
                                        shape.setRotation(0.0);
                                        Rectangle rectangle = ShowShapeUtil.getShapeBounds(shape);
                                        double slideWidth = dimension.getWidth();
                                        double slideHeight = dimension.getHeight();
                                        // Position and size are fractions of the slide: a shape at
                                        // x 1440 with width 2880 on a 14400 wide slide gives
                                        // centerX (1440 + 1440) / 14400 = 0.2 and relWidth 0.2.
                                        double centerX = (rectangle.x + rectangle.width / 2.0) / slideWidth;
                                        double centerY = (rectangle.y + rectangle.height / 2.0) / slideHeight;
                                        double relWidth = rectangle.width / slideWidth;
                                        double relHeight = rectangle.height / slideHeight;
                                        props.nativeApi.SetX(props.handle, centerX);
                                        props.nativeApi.SetY(props.handle, centerY);
                                        props.nativeApi.SetW(props.handle, relWidth);
                                        props.nativeApi.SetH(props.handle, relHeight);
                                        if (shape.isRotateOK()) {
                                            props.nativeApi.SetRotate(props.handle, rotation);
                                        }
                                        FillFormat fillFormat = shape.getFillFormat();
                                        boolean filled = fillFormat.getBooleanProperty(FillFormat.FILLED);
                                        props.nativeApi.SetFillOn(props.handle, filled);
                                        fillFormat.getColor1().resolveColor(shape).getRGB();
                                        // Packs the resolved first fill colour as alpha, red,
                                        // green, blue in descending bytes; alpha 128 with pure red
                                        // gives 0x80FF0000.
                                        long argb = fillFormat.getColor1().resolveColor(shape).getAlpha() << 24
                                                | fillFormat.getColor1().resolveColor(shape).getRed() << 16
                                                | fillFormat.getColor1().resolveColor(shape).getGreen() << 8
                                                | fillFormat.getColor1().resolveColor(shape).getBlue();
                                        props.nativeApi.SetFillColor(props.handle, argb);
                                        double opacity = fillFormat.getDoubleProperty(FillFormat.OPACITY);
                                        props.nativeApi.SetStyleOpacity(props.handle, opacity);
                                        boolean strokeOK = shape.isStrokeOK();
                                        props.nativeApi.SetStrokeOn(props.handle, strokeOK);
                                        // Scale is always passed as 1 and flips are passed
                                        // separately.
                                        props.nativeApi.SetScaleX(props.handle, 1.0);
                                        props.nativeApi.SetScaleY(props.handle, 1.0);
                                        boolean flipH = shape.isFlipH();
                                        props.nativeApi.SetFlipH(props.handle, flipH);
                                        boolean flipV = shape.isFlipV();
                                        props.nativeApi.SetFlipV(props.handle, flipV);
                                        props.nativeApi.FinishVariableInput(props.handle);
                                        shape.setRotation(rotation);
                                    }
                                }
                            }
                            if (target.animationController != null) {
                                AnimationHost host = target.animationController;
                                // The three engine calls run only when engine, props and actors
                                // all exist, in the order extern factory, make actors, attach, and
                                // each is skipped while the engine handle is 0.
                                if (host.engine != null && host.props != null && host.actors != null) {
                                    AnimationEngine engine = host.engine;
                                    long propsHandle = host.props.handle;
                                    if (engine.handle != 0L) {
                                        engine.nativeApi.SetVariableExternFactory(engine.handle, propsHandle, slideId);
                                    }
                                    engine = host.engine;
                                    long actorsHandle = host.actors.handle;
                                    if (engine.handle != 0L) {
                                        engine.nativeApi.MakeActors(engine.handle, actorsHandle, slideId);
                                    }
                                    engine = host.engine;
                                    propsHandle = host.props.handle;
                                    if (engine.handle != 0L) {
                                        engine.nativeApi.Attach(engine.handle, propsHandle, slideId);
                                    }
                                }
                            }
                        }
                        List slideShapes = SlideShapes.getSlideShapes(target.slide, false);
                        int markedIndex = 0;
                        // Finds the first slide shape whose id is marked in the cache: for shape
                        // ids 7, 9, 12 with 9 marked the index is 1, and with none marked it is
                        // -1.
                        while (true) {
                            if (markedIndex >= slideShapes.size()) {
                                markedIndex = -1;
                                break;
                            }
                            if (AnimationBitmapCache.isMarked(((IShape) slideShapes.get(markedIndex)).getShapeID())) {
                                break;
                            }
                            markedIndex++;
                        }
                        AnimationBitmapCache.setCurrentIndex(markedIndex);
                        try {
                            // A caching failure is printed and ignored so the slide still finishes
                            // setup and is marked dirty.
                            target.backgroundPainter.cacheShapes(target.slide);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    target.dirty = true;
                    target.pendingReset = true;
                }
            }
            
            SurfaceHolder holder = getHolder();
            // The view registers for its own surface events, and the new RenderThread is bound to
            // this holder and the reset renderer.
            holder.addCallback(this);
            this.renderThread = new RenderThread(this, holder, this.renderer);
            // Recording the slide here is what makes a later call for the same slide skip the
            // whole setup.
            this.shownSlide = this.currentSlide;
            this.initialized = true;
        }
    }

    /**
     * Idles the render thread until resume or a touch wakes it; without indefinitely it wakes by
     * itself after 100 ms.
     */
    final void waitAnimation(boolean indefinitely) {
        synchronized (lock) {
            try {
                if (indefinitely) {
                    lock.wait();
                } else {
                    lock.wait(100L);
                }
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the render thread can still see it after the
                // wait ends.
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void pause() {
        synchronized (lock) {
            if (running) {
                running = false;
            }
        }
    }

    public final void resume() {
        synchronized (lock) {
            // Wakes waiters only when paused and when there is either no thread or a live one;
            // waiting threads are released by notifyAll.
            if (!running && (renderThread == null || renderThread.isAlive())) {
                running = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Unpausing needs a render thread to exist; pausing does not.
     */
    public void setPause(boolean aIsPaused) {
        if (aIsPaused)
            pause();
        else if (renderThread != null)
            resume();
    }
    
    public final boolean isDualView() {
        return this.dualView != null && this.activity.isDualViewActive();
    }
    
    public void setAnimationStatus(int status) {
        animationStatus = status;
    }

    public final boolean isAnimating() {
        // Status values 1, 2 and 3 count as animating; any other, including the initial -1, does
        // not.
        switch (animationStatus) {
        case 1:
        case 2:
        case 3:
            return true;

        default:
            return false;
        }
    }

    public void setDualView(SurfaceView surfaceView) {
        // After this, surfaceChanged runs for changes of either surface, since it does not check
        // which holder called it.
        dualView = surfaceView;
        dualView.getHolder().addCallback(this);
    }

    /** Set the width of the DualView */
    public void setDualViewWidth(int aWidth) {
        dualViewWidth = aWidth;
    }

    /** Set the height of the DualView */
    public void setDualViewHeight(int aHeight) {
        dualViewHeight = aHeight;
    }

    
    // ------------------------------------------------------------------------
    // implements SurfaceHolder.Callback
    // ------------------------------------------------------------------------
    
    // @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
    public void surfaceCreated(SurfaceHolder holder) {
        // Only this view's own surface restores the thread kept when the surface was destroyed.
        if (dualView == null || dualView.getHolder() != holder) {
            if (savedThread != null) {
                this.renderThread = savedThread;
                savedThread = null;
            }
        }
    }

    //
    // @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // updateLayout resumes at its end; if it returns early because there is no renderer or a
        // zero size, the view stays paused.
        pause();
        if (dualViewWidth != 0 && dualViewHeight != 0) {
            // With a dual view 1080 high and this view 540 high, scale is 2; a dual width of 2000
            // and view width 960 give offsetX (2000 - 1920) / 2 = 40.
            scale = (float) dualViewHeight / getHeight();
            offsetX = (dualViewWidth - getWidth() * scale) / 2;
        }
        updateLayout();
    }

    // @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (dualView == null || dualView.getHolder() != holder) {
            // The thread is kept rather than dropped so surfaceCreated can reuse it when the
            // surface returns.
            savedThread = renderThread;
            renderThread = null;
        }
    }

    /**  
     * render thread kept while the surface is destroyed
     */
    public RenderThread savedThread = null;

    /**  
     * Recalculates the slide geometry for the current view size.
     */
    public final void updateLayout() {
    	// Layout needs a renderer and a nonzero size; without them it returns before resume is
    	// called.
    	if (renderer==null) return;
    	
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
    
        synchronized (this.renderer) {
            AnimationRenderer2 target = this.renderer;
            int adapterWidth = adapter.getWidth();
            int adapterHeight = adapter.getHeight();
            float adapterScale = adapter.getScale();
            target.dirty = true;
            // The adapter gives scaled thumbnail dimensions, so dividing by its scale recovers the
            // slide size in pixels.
            int slideWidth = (int) (adapterWidth / adapterScale);
            int slideHeight = (int) (adapterHeight / adapterScale);
            // fit the slide into the view, keeping its aspect ratio
            float fitScale;
            // For a 960 by 540 slide in an 800 by 600 view, fitScale is 800 / 960 = 0.833, the
            // height becomes 450, spaceY 150 gives a top margin of 75 and the drawn area is 800 by
            // 450.
            if (slideWidth >= slideHeight) {
                fitScale = (float) w / slideWidth;
                if (slideHeight * fitScale > h) {
                    fitScale = (float) h / slideHeight;
                }
            } else {
                fitScale = (float) h / slideHeight;
                if (slideWidth * fitScale > w) {
                    fitScale = (float) w / slideWidth;
                }
            }
            float spaceX = w - slideWidth * fitScale;
            float spaceY = h - slideHeight * fitScale;
            int marginY = spaceY > 0.0F ? (int) (spaceY / 2.0F) : 0;
            target.offsetX = spaceX > 0.0F ? (int) (spaceX / 2.0F) : 0;
            target.offsetY = marginY;
            target.width = (int) (slideWidth * fitScale);
            target.height = (int) (slideHeight * fitScale);
            target.viewRect.set(target.offsetX, target.offsetY, target.offsetX + target.width, target.offsetY + target.height);
            // The bitmaps are rebuilt only when the fit scale changes, so a relayout at the same
            // scale keeps the cached images.
            if (target.scale != fitScale) {
                target.scale = fitScale;
                target.backgroundDrawn = false;
                AnimationRenderer2.recycleBitmap(target.backgroundBitmap);
                AnimationRenderer2.recycleBitmap(target.frameBitmap);
                // The frame bitmap matches the fitted drawing area, unlike the slide and
                // background bitmaps sized below.
                target.frameBitmap = AnimationRenderer2.newBitmap(target.width, target.height);
                AnimationRenderer2.recycleBitmap(target.slideBitmap);
                Dimension dimension = target.slide.getPaperSize();
                // The slide bitmap, and the background the animated shapes are drawn over, are
                // sized from the paper size (1440 dpi) turned into pixels, not from the fitted
                // size, and use RGB_565 with no alpha.
                int bitmapWidth = Math.round(ShowUtils.scaleToDevice((float) dimension.getWidth()));
                int bitmapHeight = Math.round(ShowUtils.scaleToDevice((float) dimension.getHeight()));
                // AnimationBitmapCache.createBitmap returns null when its memory check fails or
                // allocation runs out of memory, so these bitmaps can be null.
                target.slideBitmap = AnimationBitmapCache.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
                target.backgroundBitmap = AnimationBitmapCache.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
            }
            PenController penCtrl = activity.getSlideShowAnimator().getNotepadAnimator();
            Rect clipRt = getClipRect();
            int left = clipRt.left;
            int top = clipRt.top;
            int right = clipRt.right;
            int bottom = clipRt.bottom;
            // rescale the existing pen strokes from the old to the new drawing area
            if (penCtrl.bounds != null) {
                int newWidth = right - left;
                int newHeight = bottom - top;
                int oldWidth = penCtrl.bounds.width();
                int oldHeight = penCtrl.bounds.height();
                for (int i = 0; i < penCtrl.pageShapes.size(); i++) {
                    int key = penCtrl.pageShapes.keyAt(i);
                    for (PenShape shape : (ArrayList<PenShape>) penCtrl.pageShapes.get(key)) {
                        shape.rescale(new RectF(0.0F, 0.0F, oldWidth, oldHeight),
                                new RectF(0.0F, 0.0F, newWidth, newHeight));
                    }
                }
            }
            // The new pen area is the renderer's slide rectangle, the same rectangle drawPenLayer
            // clips to.
            penCtrl.bounds = new Rect(left, top, right, bottom);
            resume();
        }
    }
    
    /**  
     * Returns a copy of the current rendered frame.
     */
    public final Bitmap getRenderedBitmap() {
        if (this.renderer == null) {
            return null;
        }
        synchronized (this.renderer) {
            this.getContext();
            // The copy is taken under the renderer lock so updateLayout cannot swap the frame
            // bitmap during it.
            return this.renderer.copyFrame();
        }
    }

    /**  
     * Creates an empty bitmap the size of the rendered slide.
     */
    public final Bitmap createSnapshot() {
        if (this.renderer == null) {
            return null;
        }
        // The snapshot is sized from the renderer's fitted width and height and is not filled with
        // the frame.
        return ShowAndroidMemoryManager.createBitmap(renderer.width, renderer.height, Bitmap.Config.ARGB_8888);
    }

    /**  
     * Hands a frame to the renderer.
     */
    public final void setBitmap(Bitmap bitmap) {
        if (this.renderer != null) {
            this.renderer.setFrame(bitmap);
        }
    }

    /** Goes back to the previous slide. */
    public final void previousSlide() {
        SlideShowAnimationManager animator = activity.getSlideShowAnimator();
        // While the animator repeats, going back only disables the first animator and the slide
        // stays put.
        if (animator.isRepeating()) {
            animator.disableFirstAnimator();
        } else {
            if (isAnimating()) {
                // A running animation is paused before the show state and the animator both step
                // back.
                pause();
            }
            activity.getShowState().previousVisibleSlide();
            animator.previousSlide();
        }
    }

    /** Plays the next animation step or moves to the next slide. */
    public final void advance(boolean discard) {
        SlideShowAnimationManager animator = activity.getSlideShowAnimator();
        if (animator.isRepeating()) {
            animator.disableFirstAnimator();
        } else {
            if (isAnimating()) {
                // A fling passes discard true, which pauses a running animation and moves on; a
                // tap passes false, which sends a click to the native engine and stays on the
                // slide.
                if (discard) {
                    pause();
                } else if (this.renderer.running && this.renderer.animationController != null) {
                    final AnimationEngine engine = this.renderer.animationController.engine;
                    if (engine.handle != 0L) {
                        engine.nativeApi.OnClick(engine.handle, 0L);
                    }
                    return;
                } else {
                    // Animating without a running renderer or controller ignores the tap.
                    return;
                }
            }

            SlideController oldAnimator = activity.getShowState();
            // The slide index is read before and after nextVisibleSlide to tell whether the show
            // could move on.
            int o = oldAnimator.currentSlide;
            oldAnimator.nextVisibleSlide();
            int n = oldAnimator.currentSlide;
            
            // the last slide was reached and the slide did not change
            if(n == this.lastSlideIndex && o == n) {
                activity.getSlideShowControls().setVisibility(View.GONE);
            } else {
                animator.nextSlide();
            }
        }
    }

    /** Shows a message when the last slide is displayed. */
    public final void showLastSlideMessage() {
        SlideController anim = this.activity.getShowState();
        
        int current = anim.currentSlide;
        if (this.lastSlideIndex == current) {
            // The toast is posted through the activity's handler with a 100 ms delay and only
            // while the last visible slide is current.
            this.activity.getHandler().postDelayed(new Runnable() {
                
                public final void run() {
                    final ShowActivity context = activity;
                    String msg = context.getResources().getString(R.string.show_msg_last_slideshow);
                    context.showToast(msg, false);
                }
            }, 100);
        }
    }

    
    /** This function animation gestures */
    public final void onTap() {
        advance(false);
    }

    /**  
     * gestures
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // Without a gesture detector every touch is still reported as consumed.
            return gestureDetector.onTouchEvent(event);
        }
        return true;
    }
    
    
    final public ThumbnailSize getAdapter() {
        return this.adapter;
    }
    
    public void setAdapter(ThumbnailSize adapter) {
        this.adapter = adapter;
    }
    
    /** contains clip rectangle for pen*/
    private Rect clipRect = null;
    /**
     * Returns the renderer's own viewRect object, not a copy; without a renderer it returns the
     * last rectangle seen, which is null if there never was one.
     */
    final Rect getClipRect() {
        if (renderer != null) {
            clipRect = renderer.viewRect;
        }
        return clipRect;
    }
    
}
