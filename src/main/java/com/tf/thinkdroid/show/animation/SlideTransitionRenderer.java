/*
 * Lays a GL surface over the slide show and plays 3D transitions between slides with a rendering
 * engine, telling registered index listeners when the slide should change. onSlideStart builds a
 * new engine holder and GL view and adds the view to the main layout, and onShow creates and
 * starts the engine with a controller and a per-frame update callback. startTransition picks the
 * slide's effect and sets up the engine's scene. On its first call the update callback runs
 * prepareTransition, which renders the slide bitmaps, uploads them as textures and gives them to
 * the scene. The flags running, preparing, prepared, indexNotified, transitioning, backward and
 * effectType are shared by all these paths; onHide and onStop tear the view and engine down.
 */
package com.tf.thinkdroid.show.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lordedor.pansy3d.EngineHolder;
import com.lordedor.pansy3d.RenderOptions;
import com.lordedor.pansy3d.TransitionCallback;
import com.lordedor.pansy3d.engine.PansyEngine;
import com.lordedor.pansy3d.engine.model.RenderSlot;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceFactory;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.resourcemanager.TextureManager;
import com.lordedor.pansy3d.transitions.models.ModelTransitionScene;
import com.lordedor.show.animation.TimingChecker;
import com.lordedor.sidetransition.SideTransitionConstants;
import com.lordedor.sidetransition.SideTransitionController;
import com.lordedor.sidetransition.SideTransitionHandler;
import com.tf.show.doc.Slide;
import com.tf.show.doc.TransitionInfo;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.TransitionFactory;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.view.Picture2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A slide show listener that owns one GL view and engine holder per show, from onSlideStart until
 * onHide, plus the textures of the transition being played.
 */
public final class SlideTransitionRenderer implements SlideShowListener {

    /**
     * Transition id of the slide whose transition is playing. startTransition sets it, and
     * onSlideStart and resetState set it back to 0. Values 49 to 57 select the custom two-slot
     * path.
     */
    private int effectType = 0;

    TransitionBuilder transitionBuilder;

    ShowActivity activity;
    private GLSurfaceView glView;

    Slide fromSlide = null;
    Slide toSlide = null;

    /**
     * Whether prepareTransition has already run for the current transition, so the update callback
     * runs it only once.
     */
    boolean prepared = false;
    /**
     * Makes listeners hear onIndexChanged(0) at most once per transition; the update callback,
     * finishTransition and the controller's finish all set it.
     */
    boolean indexNotified = false;
    /**
     * True when entering a slide (onEnter) and false when leaving one (onLeave). updateSlides and
     * prepareTransition read it to decide which slide is the from slide and which bitmap lies on
     * top.
     */
    boolean backward = true;

    /**
     * Follows the last value passed to updateSurface. While it is true, onEnter and onLeave do
     * nothing.
     */
    boolean transitioning = false;

    EngineHolder engineHolder;
    private SideTransitionConstants sideTransition;

    /**
     * True from the controller's start until the first prepareTransition. While it is set,
     * prepareTransition gives up if the current slide has no effect.
     */
    boolean preparing = false;
    /**
     * True between the controller's start and finish. startTransition plays an effect only while
     * it is set.
     */
    boolean running = false;
    int slideIndex;

    /**
     * Raw list of SlideIndexListener entries; each loop casts it before iterating.
     */
    ArrayList listeners = new ArrayList();

    /**
     * The full-size from and to textures are used by both paths, and the scaled ones only by the
     * custom path. releaseTextures deletes all four before new ones are made.
     */
    TextureInfo toTexture;
    TextureInfo fromTexture;
    TextureInfo fromSlideScaled;
    TextureInfo toSlideScaled;
    private SideTransitionHandler sideTransitionHandler;

    public SlideTransitionRenderer(ShowActivity sv) {
        this.activity = sv;
        // The builder looks up each slide's TransitionInfo (id, speed, flag) by slide id in the
        // show's document.
        this.transitionBuilder = new TransitionBuilder(sv.getShowState().getDocument().holder.document, new TransitionFactory());

        // Handler given to the scene in startTransition. When run, it hides the GL surface and
        // tells every listener onIndexChanged(1).
        this.sideTransitionHandler = new SideTransitionHandler() {
            @Override
            public final void execute() {
                SlideTransitionRenderer.this.postSurfaceVisibility(false);
                for (SlideIndexListener listener : (ArrayList<SlideIndexListener>)SlideTransitionRenderer.this.listeners) {
                    listener.onIndexChanged(1);
                }
            }
        };
    }

    @Override
    public final void onSlideStart(int index) {
        // A new show throws away the earlier engine holder, view and effect, so onShow later
        // builds a new engine.
        this.slideIndex = index;
        effectType = 0;
        prepared = false;
        this.engineHolder = new EngineHolder();
        this.sideTransition = new SideTransitionConstants();
        this.glView = new GLSurfaceView(this.activity);
        // 0 is View.VISIBLE. Z-ordering on top makes the GL surface draw over the slide show view
        // below it.
        this.glView.setVisibility(0);
        this.glView.setZOrderOnTop(true);
        this.glView.setZOrderMediaOverlay(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ShowActivity parent = this.activity;
        GLSurfaceView child = this.glView;
        // The GL view is attached only if the main container is a ViewGroup; otherwise it stays
        // out of the layout.
        View view = parent.findViewById(com.tf.thinkdroid.show.common.R.id.show_ui_main);

        if (view instanceof ViewGroup) {
            ((ViewGroup)view).addView(child);
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
        // Pauses the GL view, then frees each factory's cached buffers before the factory map is
        // cleared, while they can still be reached through it. Pending loads are dropped and the
        // engine is marked stopped last.
        if (this.engineHolder != null && this.glView != null) {
            EngineHolder holder = this.engineHolder;
            if (holder.engine != null) {
                PansyEngine engine = holder.engine;
                if (engine.view != null) {
                    engine.view.onPause();
                }
                ResourceCache cache = engine.resources.shapeManager;
                for (ResourceFactory factory : (Collection<ResourceFactory>)cache.factories.values()) {
                    if (factory.cached != null) {
                        factory.cached.clearBuffers();
                    }
                }
                cache.factories.clear();
                engine.resources.meshBuffers.loader.pending.clear();
                TextureManager.prepare();
            }
            if (holder.engine != null) {
                holder.engine.stopped = true;
            }
        }
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final void onHide() {
        // The hide is only posted, while the view is removed and the holder, constants and view
        // references are dropped at once, so the next onSlideStart must build them again.
        this.postSurfaceVisibility(false);
        ShowActivity parent = this.activity;
        GLSurfaceView child = this.glView;
        View view = parent.findViewById(com.tf.thinkdroid.show.common.R.id.show_ui_main);
        if (view instanceof ViewGroup) {
            ((ViewGroup)view).removeView(child);
        }
        this.engineHolder = null;
        this.sideTransition = null;
        this.glView = null;
        this.running = false;
    }

    @Override
    public final void onShow() {
        // Set when an engine was made or there was nothing to attach to. On failed init it stays
        // false and backward keeps its value.
        boolean resetDirection = false;
        // While a show is running, a second onShow changes nothing.
        if (!this.running) {
            // start plays the current slide's entry transition. If that throws, the flags go back
            // to idle so onEnter and onLeave can still play without the engine. finish sets the
            // same idle flags.
            SideTransitionController controller = new SideTransitionController() {
                @Override
                public final void start() {
                    try {
                        SlideTransitionRenderer.this.running = true;
                        SlideTransitionRenderer.this.preparing = true;
                        SlideTransitionRenderer.this.indexNotified = false;
                        SlideTransitionRenderer.this.activity.dismissPrintDialog();
                        SlideTransitionRenderer.this.activity.getSlideShowAnimator().preloadMediaShapes();
                        SlideTransitionRenderer.this.startTransition(SlideTransitionRenderer.this.slideIndex, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SlideTransitionRenderer.this.running = false;
                        SlideTransitionRenderer.this.preparing = false;
                        SlideTransitionRenderer.this.indexNotified = true;
                    }
                }

                @Override
                public final void finish() {
                    SlideTransitionRenderer.this.running = false;
                    SlideTransitionRenderer.this.preparing = false;
                    SlideTransitionRenderer.this.indexNotified = true;
                }
            };
            RenderOptions options = new RenderOptions();
            // The engine is given an opaque surface.
            options.translucent = false;
            if (this.engineHolder != null && this.glView != null) {
                EngineHolder holder = this.engineHolder;
                ShowActivity activity = this.activity;
                GLSurfaceView view = this.glView;
                holder.engine = new PansyEngine();
                if (!holder.engine.init(activity, view, controller, options)) {
                    // No GL engine (the view got no renderer): slides change without an effect,
                    // and nothing later touches the engine's surface.
                    holder.engine = null;
                    this.running = false;
                    this.preparing = false;
                    this.indexNotified = true;
                    // What the engine's start would do, without the effect: the first slide is
                    // shown (the no-effect path of startTransition), once the other slide show
                    // listeners have set up, as the engine's start comes after them too.
                    activity.postToHandler(new Runnable() {
                        @Override
                        public final void run() {
                            SlideTransitionRenderer.this.activity.dismissPrintDialog();
                            SlideTransitionRenderer.this.activity.getSlideShowAnimator().preloadMediaShapes();
                            SlideTransitionRenderer.this.startTransition(SlideTransitionRenderer.this.slideIndex, false);
                        }
                    });
                } else {
                    // Per-frame callback. On its first call it runs prepareTransition, then tells
                    // listeners onIndexChanged(0) once. Entering waits until progress passes 0.1:
                    // 0.05 does nothing and 0.12 notifies. Leaving notifies on the first progress
                    // that is non-zero and below 0.9: 0.3 notifies, while 0 or 0.95 do not. It
                    // always returns false.
                    this.engineHolder.engine.listener = new TransitionCallback() {
                        @Override
                        public final boolean update(float progress) {
                            if (!SlideTransitionRenderer.this.prepared) {
                                SlideTransitionRenderer.this.prepareTransition();
                                SlideTransitionRenderer.this.prepared = true;
                                SlideTransitionRenderer.this.preparing = false;
                            }
                            if (!SlideTransitionRenderer.this.indexNotified) {
                                if (SlideTransitionRenderer.this.backward) {
                                    if (progress > 0.1f) {
                                        for (SlideIndexListener listener  : (ArrayList<SlideIndexListener>)SlideTransitionRenderer.this.listeners) {
                                            listener.onIndexChanged(0);
                                        }
                                        SlideTransitionRenderer.this.indexNotified = true;
                                    }
                                } else if (progress != 0.0f && progress < 0.9f) {
                                    for (SlideIndexListener listener : (ArrayList<SlideIndexListener>)SlideTransitionRenderer.this.listeners) {
                                        listener.onIndexChanged(0);
                                    }
                                    SlideTransitionRenderer.this.indexNotified = true;
                                }
                            }
                            return false;
                        }
                    };
                    // Called directly instead of posted, so transitioning is true and the GL view
                    // is shown before this method returns.
                    this.updateSurface(true);
                    resetDirection = true;
                }
            } else {
                resetDirection = true;
            }

            if (resetDirection) {
                this.backward = true;
            }
        }
    }

    /**
     * Builds the from and to textures for the transition set up by startTransition and gives them
     * to the engine's scene. createTexture needs the engine's GL context, which is why this runs
     * from the update callback. Any exception ends with transitioning false.
     */
    private void prepareTransition() {
        try {
            Bitmap fromBmp = null;
            Bitmap fromScaledBmp = null;
            Bitmap toBmp = null;
            Bitmap toScaledBmp = null;
            // Only the first transition after start checks the current slide here, since the
            // controller's start may run with a slide that has no effect.
            if (this.preparing) {
                Slide currentSlide = this.activity.getShowState().getCurrentSlide();
                boolean hasEffect = false;
                if (currentSlide != null) {
                    hasEffect = this.hasEffect(currentSlide.slideId);
                }
                if (!hasEffect) {
                    this.transitioning = false;
                    return;
                }
            }
            // The custom path needs full and scaled images of both slides. With no from slide, the
            // from image is a frame copy drawn with alpha 0, which leaves it unchanged, and its
            // scaled image is taken from the to slide.
            if (this.hasCustomEffect()) {
                this.releaseTextures();
                this.updateSlides();
                if (this.fromSlide != null) {
                    fromBmp = SlideShowHelper.renderSlideBitmap(this.activity, this.fromSlide);
                    fromScaledBmp = SlideShowHelper.renderSlideBitmapScaled(this.activity, this.fromSlide);
                } else if (this.toSlide != null) {
                    fromBmp = this.createArgbBitmap(0, 255, 255, 255);
                    fromScaledBmp = SlideShowHelper.renderSlideBitmapScaled(this.activity, this.toSlide);
                }
                if (this.toSlide != null) {
                    toBmp = SlideShowHelper.renderSlideBitmap(this.activity, this.toSlide);
                    toScaledBmp = SlideShowHelper.renderSlideBitmapScaled(this.activity, this.toSlide);
                }
                this.fromSlideScaled = this.createTexture(fromScaledBmp);
                this.toSlideScaled = this.createTexture(toScaledBmp);
                this.fromTexture = this.createTexture(fromBmp);
                this.toTexture = this.createTexture(toBmp);
                // GLUtils.texImage2D has copied the pixels into GL textures, so the bitmaps are no
                // longer needed.
                SlideTransitionRenderer.recycle(fromScaledBmp);
                SlideTransitionRenderer.recycle(toScaledBmp);
                SlideTransitionRenderer.recycle(fromBmp);
                SlideTransitionRenderer.recycle(toBmp);
                this.activity.getSlideShowView().setBitmap(null);
            } else {
                // The standard path uses two full-size images: one on the bottom (fromTexture) and
                // one on top (toTexture).
                this.releaseTextures();
                this.updateSlides();
                Bitmap fromBitmap = null;
                Bitmap toBitmap = null;
                Bitmap bottomBitmap = null;
                Bitmap topBitmap = null;
                // Entering: the bottom is the previous visible slide, taken from the screen or
                // drawn as a colour, and the top is the slide being entered.
                if (this.backward) {
                    boolean hasBlackTransition;
                    if (this.fromSlide != null) {
                        // A previous slide whose own transition id is 2 gets a white wash at alpha
                        // 100 over the copied frame instead of a screen capture.
                        boolean skipCapture = this.transitionBuilder.getTransition(this.fromSlide.getSlideId()).transitionId == 2;
                        if (skipCapture) {
                            hasBlackTransition = true;
                        } else {
                            hasBlackTransition = false;
                        }
                        if (hasBlackTransition) {
                            fromBitmap = this.createArgbBitmap(100, 255, 255, 255);
                        } else {
                            fromBitmap = SlideShowHelper.captureSlideBitmap(this.activity);
                        }
                    } else {
                        // No previous slide (the show's first slide), so the bottom is opaque
                        // black.
                        fromBitmap = this.createArgbBitmap(255, 0, 0, 0);
                    }
                    if (this.toSlide != null) {
                        // A slide with a single effect, when Android export is enabled, is
                        // rendered in full. Otherwise its picture is drawn over a copy of the
                        // current frame.
                        if (TimingChecker.hasSingleEffect(this.toSlide) && AnimationFlags.isAndroidExportEnabled()) {
                            toBitmap = SlideShowHelper.renderSlideBitmapFull(this.activity, this.toSlide);
                        } else {
                            toBitmap = this.renderSlide(this.toSlide);
                        }
                    } else {
                        toBitmap = this.createArgbBitmap(255, 0, 0, 0);
                    }
                    topBitmap = toBitmap;
                    bottomBitmap = fromBitmap;
                } else {
                    if (this.fromSlide != null) {
                        if (TimingChecker.hasSingleEffect(this.fromSlide) && AnimationFlags.isAndroidExportEnabled()) {
                            toBitmap = SlideShowHelper.renderSlideBitmapFull(this.activity, this.fromSlide);
                        } else {
                            toBitmap = this.renderSlide(this.fromSlide);
                        }
                    } else {
                        toBitmap = this.createArgbBitmap(255, 0, 0, 0);
                    }
                    topBitmap = fromBitmap = SlideShowHelper.captureSlideBitmap(this.activity);
                    bottomBitmap = toBitmap;
                }
                this.fromTexture = this.createTexture(bottomBitmap);
                this.toTexture = this.createTexture(topBitmap);
                // toBitmap becomes the slide show view's still image, so only the other bitmap is
                // recycled here.
                this.activity.getSlideShowView().setBitmap(toBitmap);
                SlideTransitionRenderer.recycle(fromBitmap);
            }
            // The textures are ordered scaled from, scaled to, full from, full to, so consecutive
            // pairs line up with the two slots built in startTransition.
            if (this.hasCustomEffect()) {
                EngineHolder holder = this.engineHolder;
                ModelTransitionScene transition = holder.engine.getTransitionModel();
                TextureInfo textures[] = new TextureInfo[4];
                textures[0] = this.fromSlideScaled;
                textures[1] = this.toSlideScaled;
                textures[2] = this.fromTexture;
                textures[3] = this.toTexture;
                // With two slots, slot 0 gets textures 0 and 1 and slot 1 gets 2 and 3. A third
                // slot would start at index 4, which fails the check and keeps its old textures,
                // so the array is never read past its end.
                if (transition != null && transition.slots != null && transition.slots.length > 0) {
                    // Each slot takes two consecutive textures
                    int texIndex = 0;
                    int slotIndex = 0;
                    while (slotIndex < transition.slots.length) {
                        if (texIndex <= 2) {
                            transition.slots[slotIndex].setTextures(textures[texIndex], textures[texIndex + 1]);
                        }
                        ++slotIndex;
                        texIndex = texIndex + 2;
                    }
                }
            } else {
                // The standard scene takes one pair of textures, and needsSetup tells it to take
                // them up.
                EngineHolder holder = this.engineHolder;
                TextureInfo from = this.fromTexture;
                TextureInfo to = this.toTexture;
                ModelTransitionScene transition = holder.engine.getTransitionModel();
                if (transition != null) {
                    transition.fromTexture = from;
                    transition.toTexture = to;
                    transition.needsSetup = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.transitioning = false;
        }
    }

    @Override
    public final void onEnter() {
        // A slide entered during a running transition plays no new one.
        if (!this.transitioning) {
            this.resetState();
            this.backward = true;
            this.startTransition(this.slideIndex, false);
        }
    }

    @Override
    public final void onLeave() {
        if (!this.transitioning) {
            this.resetState();
            this.backward = false;
            // Leaving starts from the next index with the engine's direction argument set to true,
            // while backward is set to false.
            this.startTransition(this.slideIndex + 1, true);
        }
    }

    @Override
    public final void onSlideChanged(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    /**
     * Deletes every texture that is not null. The fields keep their old values until
     * prepareTransition assigns new ones.
     */
    void releaseTextures() {
        this.deleteTexture(this.fromSlideScaled);
        this.deleteTexture(this.toSlideScaled);
        this.deleteTexture(this.fromTexture);
        this.deleteTexture(this.toTexture);
    }

    private void deleteTexture(TextureInfo textureInfo) {
        if (textureInfo != null) {
            try {
                // Reuses slot 0 of the engine's textureIds array as scratch space for the GL call.
                // Errors, such as a missing engine, are printed and ignored.
                TextureManager manager = this.engineHolder.engine.resources.meshBuffers;
                manager.textureIds[0] = textureInfo.textureId;
                GLES20.glDeleteTextures(1, manager.textureIds, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads a bitmap as a 2D GL texture and records its id and size. It returns null for a null
     * bitmap or when any step throws.
     */
    TextureInfo createTexture(Bitmap sourceBitmap) {
        TextureInfo textureInfo = null;
        if (sourceBitmap != null) {
            try {
                TextureManager manager = this.engineHolder.engine.resources.meshBuffers;
                // A thread with an empty name is refused, so the upload is skipped and null is
                // returned.
                if (Thread.currentThread().getName().equals("")) {
                    throw new Exception("Not OpenGL Thread");
                }
                GLES20.glGenTextures(1, manager.textureIds, 0);
                int textureId = manager.textureIds[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, sourceBitmap, 0);
                textureInfo = new TextureInfo(textureId, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textureInfo;
    }

    // Skips hidden slides going backwards
    private int previousVisibleIndex(int startIndex) {
        // Walks back past hidden slides. If slide 3 is hidden, a start of 4 tries 3 and then stops
        // at a visible 2. When getSlide gives null, the loop ends and the index of that missing
        // slide is returned.
        int index = startIndex;
        Slide slide = this.activity.getShowState().getDocument().holder.document.getSlide(--index);
        while (slide != null && (slide == null || !slide.isVisible())) {
            slide = this.activity.getShowState().getDocument().holder.document.getSlide(--index);
        }
        return index;
    }

    // Skips hidden slides going forwards
    private int nextVisibleIndex(int startIndex) {
        // Forward counterpart of previousVisibleIndex. With slide 5 hidden, a start of 4 returns
        // 6. If getSlide gives null, the index returned is the one that had no slide.
        int index = startIndex;
        Slide slide = this.activity.getShowState().getDocument().holder.document.getSlide(++index);
        while (slide != null && (slide == null || !slide.isVisible())) {
            slide = this.activity.getShowState().getDocument().holder.document.getSlide(++index);
        }
        return index;
    }

    /**
     * Entering pairs the previous visible slide with the current one, and leaving pairs the
     * current slide with the next visible one. An index with no slide leaves fromSlide or toSlide
     * as whatever getSlide returned for it.
     */
    void updateSlides() {
        int fromIndex = this.slideIndex;
        int toIndex = this.slideIndex;
        if (this.backward) {
            fromIndex = previousVisibleIndex(this.slideIndex);
        } else {
            toIndex = nextVisibleIndex(this.slideIndex);
        }
        Slide from = this.activity.getShowState().getDocument().holder.document.getSlide(fromIndex);
        Slide to = this.activity.getShowState().getDocument().holder.document.getSlide(toIndex);

        this.fromSlide = from;
        this.toSlide = to;
    }

    /**
     * Takes a copy of the current frame, or a new ARGB bitmap the size of the screen of at least
     * 1×1, and fills it with the colour.
     */
    Bitmap createArgbBitmap(int a, int r, int g, int b) {
        Bitmap bitmap = this.activity.getSlideShowView().renderer.copyFrame();
        if (bitmap == null) {
            // no frame drawn yet (the show's first slide): one of the screen's size
            View screen = this.activity.getSlideShowView();
            bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                    Bitmap.Config.ARGB_8888);
        }
        // drawARGB blends with source-over: alpha 255 replaces the frame, 100 tints it, and 0
        // leaves it as it was.
        new Canvas(bitmap).drawARGB(a, r, g, b);
        return bitmap;
    }

    /**
     * Draws the slide's cached Picture, scaled to the copied frame's size, over that copy. It
     * falls back to a full render when there is no frame copy or no picture. A null slide returns
     * the frame copy as it is.
     */
    Bitmap renderSlide(Slide slide) {
        Bitmap bitmap = this.activity.getSlideShowView().renderer.copyFrame();
        if (bitmap == null && slide != null) {
            // no frame drawn yet (the show's first slide): the slide rendered in full
            return SlideShowHelper.renderSlideBitmapFull(this.activity, slide);
        }
        if (slide != null && bitmap != null) {
            Picture2 slideView = this.activity.getSlideViewHolder().getOrLoadPicture(slide.getSlideId(), false);

            if (slideView != null) {
                Picture picture = slideView.getPicture();
                Canvas canvas = new Canvas(bitmap);
                canvas.drawPicture(picture, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            } else {
                bitmap = SlideShowHelper.renderSlideBitmapFull(this.activity, slide);
            }
        }
        return bitmap;
    }

    /**
     * Accepts null and already recycled bitmaps.
     */
    static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Transition ids 49 through 57, nine values, use the two-slot custom path. Every other id uses
     * the scene's own effects.
     */
    boolean hasCustomEffect() {
        boolean result = false;
        switch (effectType) {
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Clears the per-transition state before onEnter or onLeave starts a new transition. It leaves
     * backward and running alone.
     */
    private void resetState() {
        this.prepared = false;
        this.effectType = 0;
        this.transitioning = false;
        this.indexNotified = false;
    }

    /**
     * Plays the transition of the slide at startIndex, or shows the slide without an effect when
     * no show is running, there is no GL view, or the slide has no transition or has id 0. An
     * index with no slide does nothing.
     */
    void startTransition(int startIndex, boolean backward) {
        Slide slide = this.activity.getShowState().getDocument().holder.document.getSlide(startIndex);
        if (slide != null) {
            this.activity.getSlideShowView().setBitmap(null);
            int slideId = slide.slideId;
            TransitionInfo transition = this.transitionBuilder.getTransition(slideId);
            if (!this.running || this.glView == null || transition == null || !hasEffect(slideId)) {
                this.activity.getSlideShowView().setBitmap(null);
                this.activity.getSlideShowAnimator().refreshCurrentSlide();
                this.postSurfaceVisibility(false);
            } else {
                this.effectType = transition.transitionId;
                float duration = transition.speed;
                int flags = transition.flag;

                // Builds two slots with empty textures, which prepareTransition fills later. Slot
                // 0 gets secondary index 2 and primary index 4096. Slot 1 gets the first value of
                // the effect's row and the transition's flag. For effectType 50, row 1 gives a
                // secondary index of 56.
                if (hasCustomEffect()) {
                    EngineHolder holder = this.engineHolder;
                    int secondaries[] = new int[2];
                    int primaries[] = new int[2];
                    int effects[][] = { { 6, 1 }, { 56, 1 }, { 42, 1 }, { 57, 1 }, { 10, 11 }, { 7, 1 }, { 24, 9 } };
                    TextureInfo textures[] = new TextureInfo[4];
                    secondaries[0] = 2;
                    primaries[0] =  4096;
                    secondaries[1] = effects[this.effectType - 49][0];
                    primaries[1] = flags;
                    ModelTransitionScene transition2 = holder.engine.getTransitionModel();
                    RenderSlot slots[] = new RenderSlot[2];

                    int texIndex = 0;
                    int slotIndex = 0;
                    // texIndex goes 0 then 2, so exactly two slots are built, each reading one
                    // pair of the texture array.
                    while (texIndex < 4)  {
                        RenderSlot slot = new RenderSlot();
                        slot.setTextures(textures[texIndex], textures[texIndex + 1]);
                        slot.secondaryIndex = secondaries[texIndex / 2];
                        slot.primaryIndex = primaries[texIndex / 2];
                        slots[slotIndex] = slot;
                        texIndex = texIndex + 2;
                        ++slotIndex;
                    }
                    if (transition2 != null) {
                        if (transition2.slots != null) {
                            // The new slots replace any left from an earlier transition.
                            transition2.slots = null;
                        }
                        transition2.slots = slots;
                    }

                    PansyEngine engine = holder.engine;
                    ModelTransitionScene scene = engine.getTransitionModel();
                    if (scene != null) {
                        // The scene is given the direction argument, the transition speed as its
                        // duration, and the handler that ends the transition.
                        scene.prepareTransition(backward, duration, this.sideTransitionHandler);
                        engine.view.requestRender();
                    }
                } else {
                    PansyEngine engine = this.engineHolder.engine;
                    ModelTransitionScene scene = engine.getTransitionModel();
                    if (scene != null) {
                        // The standard scene receives the effect id and its flags directly.
                        scene.startTransition(this.effectType, flags, backward, duration, this.sideTransitionHandler);
                        engine.view.requestRender();
                    }
                }
                // Posted, so the surface is shown and transitioning is set after the scene has
                // been set up.
                this.postSurfaceVisibility(true);
            }
        }
    }

    /** Ends the running transition at once; the listeners hear the index change it was heading for. */
    final void finishTransition() {
        // Once it runs, the posted hide sets transitioning false again and has the current slide
        // shown anew.
        this.transitioning = false;
        if (!this.indexNotified) {
            for (SlideIndexListener listener : (ArrayList<SlideIndexListener>) this.listeners) {
                listener.onIndexChanged(0);
            }
            this.indexNotified = true;
        }
        this.postSurfaceVisibility(false);
    }

    public final void addListener(SlideIndexListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Unlike the check in startTransition, this reads the lookup result without testing it for
     * null.
     */
    boolean hasEffect(int slideId) {
        return this.transitionBuilder.getTransition(slideId).transitionId != 0;
    }

    /**
     * Posts the change to the activity's handler, so updateSurface runs later on that handler's
     * thread, in call order.
     */
    void postSurfaceVisibility(final boolean show) {
        this.activity.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                SlideTransitionRenderer.this.updateSurface(show);
            }
        });
    }

    /**
     * Sets transitioning first, even when there is no view or engine. Visibility 0 is VISIBLE and
     * 8 is GONE. The engine view changes only when the GL view's state differs from the request,
     * and the surface is then resized to the slide show view. A hide also re-opens the current
     * slide and re-lays out the view.
     */
    void updateSurface(boolean show) {
        this.transitioning = show;
        if (this.glView != null) {
            // Without an engine, as after failed init, the method returns before the hide path
            // re-opens the current slide.
            if (this.engineHolder == null || this.engineHolder.engine == null) {
                return;
            }
            try {
                if (this.glView.getVisibility() == 0 && !show || this.glView.getVisibility() == 8 && show) {
                    this.engineHolder.engine.view.setVisibility(show ? 0 : 8);
                    PansyEngine engine = this.engineHolder.engine;
                    int width = this.activity.getSlideShowView().getWidth();
                    int height = this.activity.getSlideShowView().getHeight();
                    engine.view.surfaceChanged(engine.view.getHolder(), 0, width, height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!show) {
                this.activity.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        int index = SlideTransitionRenderer.this.activity.getShowState().currentSlide;
                        SlideTransitionRenderer.this.activity.getShowState().goToSlide(index);
                        SlideTransitionRenderer.this.activity.getSlideShowView().updateLayout();
                    }
                });
            }
        }
    }
}
