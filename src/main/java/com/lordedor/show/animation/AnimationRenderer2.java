/*
 * Composes slide show frames into bitmaps and draws them onto a target canvas at offsetX/offsetY.
 * While an animation runs, drawFrame reads each shape's state from the animation engine. It writes
 * visibility, flip, bounds, rotation and fill onto the shapes of the static shapeRange and updates
 * the transform matrices of cached shape bitmaps. It then composes slideBitmap and copies it into
 * frameBitmap. When no animation runs, drawSlide shows the cached frame or builds slideBitmap from
 * the slide view's cached picture or by painting the whole slide. renderSlide separately produces
 * a standalone bitmap of a slide with its entrance shapes hidden. Bitmaps are read under their own
 * monitor, the same lock recycleBitmap takes, so a bitmap is not recycled while it is being drawn
 * or copied.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lordedor.animation.AnimationEngine;
import com.lordedor.animation.AnimationHost;
import com.lordedor.animation.ShapeAnimationProps;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTypes;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideShapes;
import com.tf.thinkdroid.show.animation.AnimationFlags;
import com.tf.thinkdroid.show.view.SlideViewManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

public final class AnimationRenderer2 {
    public AnimationRenderer backgroundPainter;
    /**
     * Static, so it is shared by every instance. drawFrame and drawShapes read its shapes by
     * order, and drawFrame pairs order i with shapeList.get(i).
     */
    static final ShapeRange shapeRange = new ShapeRange();
    public AnimationHost animationController;
    public Bitmap backgroundBitmap;
    /**
     * offsetX and offsetY give where frameBitmap and slideBitmap are placed on the target canvas.
     */
    int offsetX;
    int offsetY;
    Rect viewRect;
    public Paint paint;
    public AnimatedShapeDrawer shapePainter;
    public Slide slide;
    /**
     * Working composition target: drawFrame and drawSlide paint into it, blit it, and then copy it
     * into frameBitmap through setFrame.
     */
    public Bitmap slideBitmap;
    /**
     * Last presented frame. copyFrame, drawFrame and drawSlide read it while holding its monitor,
     * and drawSlide takes its fast path whenever it is usable.
     */
    public Bitmap frameBitmap;
    private TimingChecker state;
    List shapeList;
    /**
     * Applied to the canvas before shapes, which are in slide units, are drawn; renderSlide passes
     * it to the timeline.
     */
    public float scale;
    /**
     * width and height are only used by drawSlide as the destination rectangle of the cached
     * Picture.
     */
    int width;
    int height;
    public boolean running;
    /**
     * Set once drawBackground has filled backgroundBitmap, so later frames only blit it; while it
     * stays true the bitmap is never repainted.
     */
    boolean backgroundDrawn;
    /**
     * Consumed by drawFrame, which then returns 2 without updating or composing shapes.
     */
    boolean pendingReset;
    /**
     * Forces drawFrame to compose again even when no shape changed; cleared after composing.
     */
    boolean dirty;
    /**
     * Reused by drawSlide for every picture draw instead of allocating a Rect each frame.
     */
    private Rect tempRect;
    private final Context context;

    public AnimationRenderer2(Context context) {
        this.animationController = null;
        this.slide = null;
        this.backgroundPainter = null;
        this.shapePainter = null;
        this.slideBitmap = null;
        this.frameBitmap = null;
        this.backgroundBitmap = null;
        this.scale = 1.0f;
        this.offsetX = 0;
        this.offsetY = 0;
        this.viewRect = new Rect();
        this.running = false;
        this.state = null;
        this.shapeList = null;
        this.paint = null;
        this.backgroundDrawn = false;
        this.pendingReset = false;
        this.width = 0;
        this.height = 0;
        this.dirty = false;
        this.tempRect = new Rect();
        this.context = context;
        this.backgroundPainter = new AnimationRenderer(context);
        this.shapePainter = new AnimatedShapeDrawer(context);
        this.state = new TimingChecker();
        // Without a controller, drawFrame skips all per-shape updates and reports root state 0.
        if (AnimationFlags.isAndroidExportEnabled()) {
            this.animationController = new AnimationHost();
        }

        // This paint, with dither and anti-alias, is used for every bitmap blit in this class.
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
    }

    public final Bitmap copyFrame() {
        Bitmap result = null;
        if(isUsable(this.frameBitmap)) {
            // Holding the frame's monitor keeps recycleBitmap, which locks the same object, from
            // recycling it during the copy; null is returned when no usable frame exists.
            synchronized (this.frameBitmap) {
                result = ShowAndroidMemoryManager.createBitmap(this.frameBitmap, 60, 2);
            }
        }

        return result;
    }

    /**
     * Hides every shape whose id collectEntranceShapes gathers from the timing tree, draws the
     * layers chosen by options, and calls unhideShapes before returning.
     */
    public final Bitmap renderSlide(Context context, Slide slide, int options) {
        TimingChecker checker = this.state;
        AnimationRenderer backgroundPainter = this.backgroundPainter;
        AnimatedShapeDrawer shapePainter = this.shapePainter;
        float scale = this.scale;
        AnimationTimeline timeline = checker.timeline;
        // The timeline lives in the shared TimingChecker, so this call replaces whatever slide and
        // timing it held before.
        timeline.slide = slide;
        timeline.timing = timeline.slide.timing;
        // A fresh Vector keeps ids collected for an earlier slide from hiding shapes on this one.
        timeline.entranceShapeIds = new Vector<>();
        if(timeline.timing != null) {
            CTTimeNodeList rootTNL = timeline.timing.getTimeNodeList();
            if(rootTNL != null) {
                DocElement rootChild = rootTNL.getChildNode(0);
                // Only the first child of the root time node list is examined, and only when it is
                // named "par"; otherwise nothing is hidden.
                if(rootChild != null && rootChild.getName().equals("par")) {
                    timeline.collectEntranceShapes(rootChild);
                }
            }
        }

        for(int i = 0; i < timeline.entranceShapeIds.size(); ++i) {
            // Ids that findShape cannot resolve return null and are skipped.
            IShape shape = timeline.findShape(((Integer)timeline.entranceShapeIds.get(i)).intValue());
            if(shape != null) {
                shape.setHidden(true);
            }
        }

        // 0: background and shapes, 1: background only, 16: shapes only
        Bitmap result;
        if(options == 0) {
            result = timeline.createSlideBitmap(scale);
            Canvas slideCanvas = new Canvas(result);
            timeline.drawSlideScaled(backgroundPainter, scale, slideCanvas);
            timeline.drawSlideShapes(backgroundPainter, shapePainter, scale, slideCanvas);
        } else if(options == 1) {
            result = timeline.createSlideBitmap(scale);
            timeline.drawSlideScaled(backgroundPainter, scale, new Canvas(result));
        } else if(options == 16) {
            result = timeline.createSlideBitmap(scale);
            timeline.drawSlideShapes(backgroundPainter, shapePainter, scale, new Canvas(result));
        } else {
            // Any other options value draws nothing, but the shapes hidden above still go through
            // unhideShapes.
            result = null;
        }

        // Reached on every branch, after all drawing and before returning.
        timeline.unhideShapes();
        return result;
    }

    public final void setFrame(Bitmap source) {
        // The old frame is recycled before the copy is made; null input leaves frameBitmap null.
        recycleBitmap(this.frameBitmap);

        if(source != null) {
            // The copy is a new ARGB_8888 bitmap drawn from source, so frameBitmap does not share
            // pixels with slideBitmap, which later frames keep painting into.
            this.frameBitmap = newBitmap(source.getWidth(), source.getHeight());
            (new Canvas(this.frameBitmap)).drawBitmap(source, 0.0F, 0.0F, this.paint);
        } else {
            this.frameBitmap = null;
        }

    }

    /**
     * Returns 2 when a pending reset is consumed while a frame exists, and skips the shape update
     * in that case. Otherwise it returns the root actor state, or 0 when there is no controller. While
     * dirty is set (a new layout or slide) the frame is composed again.
     */
    int drawFrame(Canvas canvas) {
        int redraw;
        // The last frame is drawn first, so the screen keeps its content even when nothing below
        // changes.
        if(isUsable(this.frameBitmap)) {
            synchronized(this.frameBitmap) {
                canvas.drawBitmap(this.frameBitmap, offsetX, offsetY, this.paint);
            }

            if(pendingReset) {
                pendingReset = false;
                return 2;
            }
            // a frame made blank by a new layout, or one of the slide before, is composed again
            redraw = this.dirty ? 1 : 0;
        } else if(this.dirty) {
            redraw = 1;
        } else {
            redraw = 0;
        }

        int rootState = 0;
        if(this.animationController != null) {
            AnimationEngine engine = this.animationController.engine;
            rootState = engine.nodeHandler.GetRootActorState(engine.rootHandle);
        }

        int changed;
        // When the root actor reports state 4, no shape is synced and only dirty can trigger a
        // recompose.
        if(rootState != 4) {
            changed = 0;
            // shapeList must hold at least as many entries as shapeRange has shapes, since it is
            // read at the same index.
            for(int index = 0; index < shapeRange.shapes.size(); ++index) {
                IShape dest = shapeRange.getShapeByOrder(index);
                IShape src = (IShape)this.shapeList.get(index);
                if(dest != null && src != null && this.animationController != null) {
                    ShapeAnimationProps anim = this.animationController.props;
                    // slide must be set whenever a controller exists, because its paper size is
                    // read here.
                    Dimension slideSize = this.slide.getPaperSize();
                    int shapeChanged;
                    if(dest != null && anim != null) {
                        long shapeId = dest.getShapeID();
                        anim.selectShape(shapeId);
                        // Shapes the engine reports as unchanged keep their current properties and
                        // add nothing to changed.
                        if(!anim.nodeHandler.IsChanged(anim.handle, shapeId)) {
                            shapeChanged = 0;
                        } else {
                            if(!anim.nodeHandler.IsVisible(anim.handle, true)) {
                                dest.setHidden(true);
                            } else {
                                dest.setHidden(false);
                            }

                            double scaleX = anim.nodeHandler.GetScaleX(anim.handle, true);
                            double scaleY = anim.nodeHandler.GetScaleY(anim.handle, true);
                            // The engine gives centers and sizes as fractions of the paper size.
                            // For example, a center of 0.5 on 960-unit-wide paper gives 480.
                            double zeroX = slideSize.getWidth();
                            double zeroY = slideSize.getHeight();
                            double centerX = anim.getCenterX(true) * zeroX;
                            double centerY = anim.getCenterY(true) * zeroY;
                            double width = anim.getWidth(true) * zeroX;
                            double height = anim.getHeight(true) * zeroY;
                            // A negative width means a mirrored shape, so the engine's base flip
                            // is inverted and the width is made positive. For example, -0.25 × 960
                            // = -240 with base flipH false gives setFlipH(true) and a width of
                            // 240.
                            if(width < 0.0) {
                                if(anim.nodeHandler.GetFlipH(anim.handle, false)) {
                                    dest.setFlipH(false);
                                } else {
                                    dest.setFlipH(true);
                                }

                                width = Math.abs(width);
                            } else {
                                dest.setFlipH(anim.nodeHandler.GetFlipH(anim.handle, false));
                            }

                            if(height < 0.0) {
                                if(anim.nodeHandler.GetFlipV(anim.handle, false)) {
                                    dest.setFlipV(false);
                                } else {
                                    dest.setFlipV(true);
                                }

                                height = Math.abs(height);
                            } else {
                                dest.setFlipV(anim.nodeHandler.GetFlipV(anim.handle, false));
                            }

                            // Bounds are derived from the center. With a center of 480 and a width
                            // of 240, x is 360.
                            double x = centerX - width / 2.0;
                            double y = centerY - height / 2.0;
                            Rectangle bounds = new Rectangle();
                            bounds.setRect(x, y, width, height);
                            // Scaling keeps the center fixed. Width 240 with scaleX 1.5 gives 360,
                            // and x moves left by 60 to 300, so the center stays at 480. The
                            // double setRect stores an enclosing integer rectangle.
                            if(scaleX != 1.0 || scaleY != 1.0) {
                                double newWidth = width * scaleX;
                                double newHeight = height * scaleY;
                                bounds.setRect(x - (newWidth - width) / 2.0, y - (newHeight - height) / 2.0, newWidth, newHeight);
                            }

                            dest.setRotation(anim.nodeHandler.GetRotate(anim.handle, true));
                            ShowShapeUtil.setShapeBounds(dest, bounds);
                            // The new FillFormat only receives properties whose before (false) and
                            // after (true) values differ; the others are left unset.
                            FillFormat fillFormat = new FillFormat();
                            boolean beforeFillVisible = anim.isFilled(false);
                            double beforeFillOpacity = anim.getFillOpacity(false);
                            int beforeFillColor = (int)anim.getFillColor(false);
                            boolean afterFillVisible = anim.isFilled(true);
                            double afterFillOpacity = anim.getFillOpacity(true);
                            int afterFillColor = (int)anim.getFillColor(true);
                            if(beforeFillVisible != afterFillVisible) {
                                fillFormat.setFilled(afterFillVisible);
                            }

                            if(beforeFillOpacity != afterFillOpacity) {
                                fillFormat.setDoubleProperty(FillFormat.OPACITY, afterFillOpacity);
                            }

                            if(beforeFillColor != afterFillColor) {
                                // The color is unpacked as ARGB with alpha in the top byte. For
                                // example, 0x80FF0000 gives r 255, g 0, b 0, a 128.
                                Color c = new Color(afterFillColor >> 16 & 255, afterFillColor >> 8 & 255, afterFillColor & 255, afterFillColor >> 24 & 255);
                                fillFormat.setColor1(new MSOColor(c));
                            }

                            dest.setFillFormat(fillFormat);
                            // A drawable shape loses its cached bitmap so it is painted from
                            // geometry. Otherwise the cached bitmap is reused through its matrix,
                            // and a shape without a cached matrix or bounds reports no change.
                            if(anim.nodeHandler.IsDrawable(anim.handle, shapeId)) {
                                AnimationBitmapCache.remove(shapeId);
                                anim.nodeHandler.FinishVariableOutput(anim.handle);
                                shapeChanged = 1;
                            } else {
                                Matrix matrix = AnimationBitmapCache.getMatrix(shapeId);
                                if(matrix == null) {
                                    shapeChanged = 0;
                                } else {
                                    RectF clip = AnimationBitmapCache.getBounds(shapeId);
                                    if(clip == null) {
                                        shapeChanged = 0;
                                    } else {
                                        anim.selectShape(shapeId);
                                        // These are the current (true) and original (false) center
                                        // and size in device pixels, rounded before the ratios are
                                        // taken.
                                        float l = Math.round(ShowUtils.scaleToDevice((float)(anim.getCenterX(true) * slideSize.getWidth())));
                                        float t = Math.round(ShowUtils.scaleToDevice((float)(anim.getCenterY(true) * slideSize.getHeight())));
                                        float w = Math.round(ShowUtils.scaleToDevice((float)(anim.getWidth(true) * slideSize.getWidth())));
                                        float h = Math.round(ShowUtils.scaleToDevice((float)(anim.getHeight(true) * slideSize.getHeight())));
                                        float ol = Math.round(ShowUtils.scaleToDevice((float)(anim.getCenterX(false) * slideSize.getWidth())));
                                        float ot = Math.round(ShowUtils.scaleToDevice((float)(anim.getCenterY(false) * slideSize.getHeight())));
                                        float ow = Math.round(ShowUtils.scaleToDevice((float)(anim.getWidth(false) * slideSize.getWidth())));
                                        double originalHeight = anim.getHeight(false);
                                        float oh = Math.round(ShowUtils.scaleToDevice((float)(slideSize.getHeight() * originalHeight)));
                                        // The scale is the current size over the original size
                                        // times the engine's scale. For example, w 300 and ow 200
                                        // with scaleX 1 give sx 1.5.
                                        float sx = (float)(scaleX * (w / ow));
                                        float sy = (float)(h / oh * scaleY);
                                        float clipWidth = clip.right - clip.left;
                                        float clipHeight = clip.bottom - clip.top;
                                        // The translation follows the center's movement and
                                        // recenters the scaled clip. With clipWidth 100 and sx 1.5
                                        // the recentering is -25; if the center moved from 400 to
                                        // 450 it adds 50, so tx is 25.
                                        float tx = -(ol - l) + (clipWidth - clipWidth * sx) / 2.0F;
                                        float ty = -(ot - t) + (clipHeight - clipHeight * sy) / 2.0F;
                                        // The cache returned this matrix object, so it is rebuilt
                                        // in place: skew, then scale, then a move to the clip
                                        // origin.
                                        matrix.reset();
                                        double shearX = anim.nodeHandler.GetXShear(anim.handle, true);
                                        if(shearX != 0.0) {
                                            matrix.postSkew((float)shearX, 0.0F);
                                        }

                                        matrix.postScale(sx, sy);
                                        matrix.postTranslate(tx + clip.left, clip.top + ty);
                                        AnimationBitmap item = AnimationBitmapCache.getEntry(Long.valueOf(shapeId));
                                        if(item != null) {
                                            int pos = anim.nodeHandler.GetEffectTransition(anim.handle, true);
                                            // Engine values are used directly as enum ordinals.
                                            item.transition = AnimationBitmap.AnimTransition.values()[pos];
                                            pos = anim.nodeHandler.GetEffectFilter(anim.handle, true);
                                            item.filter = AnimationBitmap.AnimFilter.values()[pos];
                                            item.duration = anim.nodeHandler.GetEffectProgress(anim.handle, true);
                                            pos = anim.nodeHandler.GetPresetClass(anim.handle, true);
                                            item.presetClass = AnimationBitmap.AnimPresetClass.values()[pos];
                                        }

                                        anim.nodeHandler.FinishVariableOutput(anim.handle);
                                        shapeChanged = 1;
                                    }
                                }
                            }
                        }
                    } else {
                        shapeChanged = 0;
                    }

                    // changed becomes 1 if any shape in this pass reported a change.
                    changed |= shapeChanged;
                }
            }
        } else {
            changed = 0;
        }

        // Composing scales slideBitmap's canvas, draws the shapes, restores the canvas, blits the
        // result, and copies it into frameBitmap.
        if(changed != 0 || redraw != 0) {
            if(isUsable(this.slideBitmap)) {
                Canvas frameCanvas = new Canvas(this.slideBitmap);
                int saveCount = frameCanvas.save();
                frameCanvas.scale(scale, scale);
                this.drawShapes(frameCanvas);
                frameCanvas.restoreToCount(saveCount);
                canvas.drawBitmap(this.slideBitmap, (float)this.offsetX, (float)this.offsetY, this.paint);
                this.setFrame(this.slideBitmap);
            }

            // dirty is cleared even when slideBitmap is unusable and nothing was composed.
            this.dirty = false;
        }

        return rootState;
    }

    private void drawShapes(Canvas canvas) {
        // An index of -1 counts as 0. Shapes before the index are baked into backgroundBitmap by
        // drawBackground, so only the shapes from the index on are drawn each frame.
        int prevIndex = AnimationBitmapCache.getCurrentIndex();
        if(prevIndex == -1) {
            prevIndex = 0;
        }

        if(this.backgroundBitmap != null) {
            // The background bitmap is filled lazily on first use and is blitted as is afterwards.
            if(!this.backgroundDrawn) {
                this.drawBackground(new Canvas(this.backgroundBitmap));
                this.backgroundDrawn = true;
            }

            canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, this.paint);
        }

        for(int i = prevIndex; i < shapeRange.shapes.size(); ++i) {
            IShape shape = shapeRange.getShapeByOrder(i);
            if(shape != null) {
                // Fill-type shapes are always painted fresh. Other shapes try the cached bitmap
                // first and fall back to the full painter when drawCachedShape returns false.
                if(ShapeTypes.isFillType(shape.getShapeType())) {
                    this.shapePainter.drawShape(canvas, this.slide, shape, null);
                } else if(!this.backgroundPainter.drawCachedShape(canvas, shape)) {
                    this.shapePainter.drawShape(canvas, this.slide, shape, null);
                }
            }
        }

    }

    private void drawBackground(Canvas canvas) {
        if(this.backgroundBitmap != null) {
            // The background is drawn at scale 1 because drawShapes blits this bitmap into a
            // canvas that is already scaled. The shapes before the index come from SlideShapes,
            // not from shapeRange.
            this.backgroundPainter.drawSlide(canvas, this.slide, 1.0F);
            int prevIndex = AnimationBitmapCache.getCurrentIndex();
            List shapes = SlideShapes.getSlideShapes(this.slide, false);
            if(prevIndex != -1) {
                for(int i = 0; i < prevIndex; ++i) {
                    IShape shape = (IShape)shapes.get(i);
                    this.shapePainter.drawShape(canvas, this.slide, shape, null);
                }
            }
        }

    }

    /**
     * Used when no animation runs, and always returns 0. The context must be a ShowActivity, or
     * the cast below throws.
     */
    int drawSlide(Canvas canvas) {
        if(isUsable(this.frameBitmap)) {
            synchronized(this.frameBitmap) {
                canvas.drawBitmap(this.frameBitmap, offsetX, offsetY, this.paint);
            }
        } else {
            Slide maybeSlide = this.slide;
            ShowActivity maybeActivity = (ShowActivity)this.context;
            Bitmap bm;
            if(maybeSlide != null) {
                SlideViewManager pool = maybeActivity.getSlideViewHolder();
                int id = maybeSlide.getSlideId();
                // When the slide view holder has a bitmap for this slide, a snapshot of the show
                // view is taken and the cached Picture is drawn over it, stretched to width ×
                // height; a null picture leaves the snapshot as is.
                if(pool.hasBitmap(id)) {
                    bm = maybeActivity.getSlideShowView().createSnapshot();
                    Picture pict = pool.getCachedPicture(id).getPicture();
                    if(pict != null) {
                        Canvas pictureCanvas = new Canvas(bm);
                        tempRect.set(0, 0, width, height);
                        pictureCanvas.drawPicture(pict, tempRect);
                    }
                } else {
                    bm = null;
                }
            } else {
                bm = null;
            }

            // A new snapshot replaces slideBitmap after the old one is recycled; otherwise the
            // existing slideBitmap is repainted from the slide.
            if(bm != null) {
                recycleBitmap(this.slideBitmap);
                this.slideBitmap = bm;
            } else if(isUsable(this.slideBitmap)) {
                synchronized(this.slideBitmap) {
                    Canvas c = new Canvas(this.slideBitmap);
                    int count = c.save();
                    this.drawSlideScaled(c, this.slide, this.scale);
                    c.restoreToCount(count);
                }
            }

            if(canvas != null && isUsable(this.slideBitmap)) {
                synchronized(this.slideBitmap) {
                    canvas.drawBitmap(this.slideBitmap, (float)this.offsetX, (float)this.offsetY, this.paint);
                    // Copying into frameBitmap makes the next call take the fast path at the top.
                    this.setFrame(this.slideBitmap);
                }
            }
        }

        return 0;
    }

    private void drawSlideScaled(Canvas canvas, Slide slide, float scale) {
        // The background painter receives the scale as an argument and draws before the canvas is
        // scaled; shapes are then drawn in slide units on the scaled canvas. Callers undo the
        // scaling with restoreToCount.
        this.backgroundPainter.drawSlide(canvas, slide, scale);
        canvas.scale(scale, scale);
        for(IShape shape : (List<IShape>)SlideShapes.getSlideShapes(slide, false)) {
            this.shapePainter.drawShape(canvas, slide, shape, null);
        }

    }

    static Bitmap newBitmap(int width, int height) {
        return ShowAndroidMemoryManager.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static boolean isUsable(Bitmap target) {
        return target != null && !target.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            // The bitmap is recycled under its own monitor, the lock its readers hold, so it is
            // not recycled in the middle of a draw or copy; null and already recycled bitmaps are
            // ignored.
            synchronized(bitmap) {
                if(!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }
}
