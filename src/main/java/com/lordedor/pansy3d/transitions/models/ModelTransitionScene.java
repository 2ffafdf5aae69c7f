/*
 * Builds every transition model once in init from the factories table and, each frame, drives
 * either one current model or a set of per-slot models. startModel maps a transition id through
 * mapModelIndex, adds variant flags to the animation index, binds fromTexture/toTexture and plays
 * that one model. startTransition only records a request in state; prepareTransition does the same
 * for immediate mode and may also stop the slot models. update calls state.flush() and then ticks
 * either every slot model (immediate mode) or current, and reset draws them inside scissor boxes
 * taken from each model's fillBounds. init must run before any start call, because models is empty
 * until then, and slots must be assigned before prepareTransition, assignAndStart or an
 * immediate-mode update.
 */
package com.lordedor.pansy3d.transitions.models;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.FrameTimer;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.RenderSlot;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.ViewRatio;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.transitions.models.Etc.AlphaFlagSquareShape;
import com.lordedor.pansy3d.transitions.models.Etc.AlphaZoomModel;
import com.lordedor.pansy3d.transitions.models.Etc.CircleFlagModel;
import com.lordedor.pansy3d.transitions.models.Etc.ClockWipeModel;
import com.lordedor.pansy3d.transitions.models.Etc.ColorFadeModel;
import com.lordedor.pansy3d.transitions.models.Etc.ColoredFoldPanels;
import com.lordedor.pansy3d.transitions.models.Etc.CrossFadeModel;
import com.lordedor.pansy3d.transitions.models.Etc.CrossQuadModel;
import com.lordedor.pansy3d.transitions.models.Etc.DarkenCubeRotate;
import com.lordedor.pansy3d.transitions.models.Etc.DiamondModel;
import com.lordedor.pansy3d.transitions.models.Etc.DirectionalFlipTiles;
import com.lordedor.pansy3d.transitions.models.Etc.FoldTransition;
import com.lordedor.pansy3d.transitions.models.Etc.MultiClockWipeModel;
import com.lordedor.pansy3d.transitions.models.Etc.PageCurlTransition;
import com.lordedor.pansy3d.transitions.models.Etc.PageFlipTransition;
import com.lordedor.pansy3d.transitions.models.Etc.PageTurnTransition;
import com.lordedor.pansy3d.transitions.models.Etc.RadialRingTransition;
import com.lordedor.pansy3d.transitions.models.Etc.RadialWipeModel;
import com.lordedor.pansy3d.transitions.models.Etc.RandomStripTransition;
import com.lordedor.pansy3d.transitions.models.Etc.RotatingSlideModel;
import com.lordedor.pansy3d.transitions.models.Etc.ShatterTransition;
import com.lordedor.pansy3d.transitions.models.Etc.SplitShapeModel;
import com.lordedor.pansy3d.transitions.models.Etc.TextureAlphaTransition;
import com.lordedor.pansy3d.transitions.models.Etc.TileGridModel;
import com.lordedor.pansy3d.transitions.models.Etc.TileShuffleTransition;
import com.lordedor.pansy3d.transitions.models.PairPanel.AlphaPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.DarknessPanelPair;
import com.lordedor.pansy3d.transitions.models.PairPanel.FourPanelBox;
import com.lordedor.pansy3d.transitions.models.PairPanel.MovePairPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairPanelCarry;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairPanelPush;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairPanelRotate;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairPanelSlide;
import com.lordedor.pansy3d.transitions.models.PairPanel.RotatePairPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.ShadowPanelFlip;
import com.lordedor.pansy3d.transitions.models.PairPanel.ShadowedPanelPair;
import com.lordedor.pansy3d.transitions.models.PairPanel.SlidePanelTransition;
import com.lordedor.pansy3d.transitions.models.PieceModel.GridTransitionModel;
import com.lordedor.pansy3d.transitions.models.PieceModel.PieceGridModel;
import com.lordedor.pansy3d.transitions.models.PieceModel.StripTransitionModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.QuadModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.SkinningPlaneModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.SkinningTextureModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.WaveModel;
import com.lordedor.sidetransition.SideTransitionHandler;

public final class ModelTransitionScene extends Scene
{
    /**
     * Textures handed to the single current model by startModel, and again by update when
     * needsSetup is set.
     */
    public TextureInfo fromTexture;
    public TextureInfo toTexture;
    /**
     * Per-slot models, meshes and textures for immediate mode. prepareTransition, assignAndStart,
     * update and reset read it without a null check, and SlotAnimationListener.onEnd sets it to
     * null.
     */
    public RenderSlot[] slots;
    /**
     * One-shot flag read by the next non-immediate update, which re-binds fromTexture/toTexture to
     * current and then clears it.
     */
    public boolean needsSetup;
    /**
     * Capacity is 100, but init fills only the first factories.length (48) entries; the rest stay
     * null, and resize skips them.
     */
    Sprite[] models = new Sprite[100];
    /**
     * Model that update ticks and reset draws outside immediate mode; in immediate mode update
     * overwrites it with each slot's model in turn.
     */
    public Sprite current = null;
    /**
     * An entry's position in this array is the model index that mapModelIndex returns, so
     * reordering or inserting an entry changes which model every transition id plays; for example,
     * the entry at index 18 builds WaveModel, which id 101 reaches.
     */
    ModelFactory[] factories = new ModelFactory[] {new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new HingeModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PairPanelCarry();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new AlphaPanel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new RotatePairPanel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PairPanelRotate();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new GridTransitionModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new DarknessPanelPair();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new StripTransitionModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PieceGridModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new FourPanelBox();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new ShadowPanelFlip();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new SlidePanelTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new SkinningTextureModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new QuadModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new FlipModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new SkinningPlaneModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new ShadowedPanelPair();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new MovePairPanel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new WaveModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PairPanelSlide();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PairPanelPush();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new AlphaZoomModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            // ColorFadeModel and DirectionalFlipTiles each appear twice with different constructor
            // arguments, which gives separate instances at indices 22/23 and 24/25.
            return new ColorFadeModel(25);
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new ColorFadeModel(26);
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new DirectionalFlipTiles(1000);
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new DirectionalFlipTiles(1001);
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new CrossFadeModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PageTurnTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new RadialWipeModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new ClockWipeModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new MultiClockWipeModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new CircleFlagModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new DiamondModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new CrossQuadModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new AlphaFlagSquareShape();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new TextureAlphaTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new TileShuffleTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new RadialRingTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PageFlipTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new RotatingSlideModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new FoldTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new SplitShapeModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new ShatterTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new RandomStripTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new TileGridModel();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new PageCurlTransition();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new ColoredFoldPanels();
        }
    }, new ModelFactory(this) {
        @Override
        public final Sprite createModel()
        {
            return new DarkenCubeRotate();
        }
    }
};
    /**
     * Holds the transition requests written by the synchronized start methods; update calls flush
     * on it at the start of every tick, before it reads immediate.
     */
    DeferredUpdate state;
    /**
     * Scratch rectangle allocated once and refilled by fillBounds for each scissor box in reset.
     */
    Rect clipRect;

    public ModelTransitionScene()
    {
        state = new DeferredUpdate(this);
        clipRect = new Rect();
    }

    @Override
    public final void init(Context context, FrameTimer timer, int screenWidth, int screenHeight,
            EngineResources resources)
    {
        super.init(context, timer, screenWidth, screenHeight, resources);
        // Builds one model per factory at the same index and sizes it to the screen, so models[i]
        // always comes from factories[i].
        for (int i = 0; i < factories.length; i++)
        {
            models[i] = factories[i].createModel();
            models[i].onResize(screenWidth, screenHeight, resources);
        }

        // With culling off, both faces of every triangle are drawn whatever their winding.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        Camera2 cam = camera;
        cam.view.setIdentity();
        cam.projection.setIdentity();
        cam.setViewport(screenWidth, screenHeight);
        cam.setEye(0.0F, 0.0F, 1.0F);
        cam.updateMatrices();
    }

    /**
     * Records a single-model transition request in state and clears current. No model is started
     * here; update calls state.flush() on its next tick.
     */
    public final synchronized void startTransition(int fromIndex, int toIndex,
            boolean enableEvenOdd, float redness, SideTransitionHandler effect)
    {
        state.fromIndex = fromIndex;
        state.toIndex = toIndex;
        state.reverse = enableEvenOdd;
        state.progress = redness;
        state.effect = effect;
        state.dirty = true;
        state.immediate = false;
        current = null;
    }

    public final synchronized void prepareTransition(boolean enableEvenOdd, float redness,
            SideTransitionHandler effect)
    {
        // Immediate mode ticks and draws the slot models instead of current, so from and to are
        // both set to 0.
        state.fromIndex = state.toIndex = 0;
        state.immediate = true;
        state.reverse = enableEvenOdd;
        state.progress = redness;
        state.effect = effect;
        state.dirty = true;
        current = null;
        boolean aniamting = false;
        // immediate was set just above, so this branch always scans the slots; a slot with a null
        // model counts as not animating.
        if(state.immediate)
        {
            for (int i = 0; i < slots.length; i++)
            {
                if (slots[i].model != null && slots[i].model.isAnimating())
                {
                    aniamting = true;
                    break;
                }
            }
        }
        else
        {
            if(current != null)
            {
                aniamting = current.isAnimating();
            }
        }

        // Every non-null slot model gets requestStop only when no slot model is animating; a
        // single animating slot leaves all of them running.
        if(aniamting == false)
        {
            RenderSlot slots[] = this.slots;
            int j = slots.length;
            for (int i = 0; i < j; i++)
            {
                RenderSlot slot = slots[i];
                if (slot.model != null)
                {
                    slot.model.requestStop();
                }
            }
        }
    }

    /**
     * Binds each slot to the model its secondaryIndex maps to and plays it with the slot's own
     * mesh and texture, using primaryIndex as the animation index. Every secondaryIndex must be a
     * mapped id, because an unknown id maps to -1 and models[-1] throws. Slots that map to the
     * same id share one model instance, which then receives setTextures and playAnimation once per
     * such slot.
     */
    protected final void assignAndStart(boolean enableEvenOdd, float redness,
            SideTransitionHandler effect)
    {
        for (int i = 0; i < slots.length; i++)
        {
            int id = mapModelIndex(slots[i].secondaryIndex);
            slots[i].model = models[id];
            SideTransitionHandler onEnd = null;
            // Only the last slot's listener gets the effect handler, so only that listener runs
            // the effect and clears slots when it ends.
            if (i == slots.length - 1)
            {
                onEnd = effect;
            }
            RenderSlot slot = slots[i];
            int index = slots[i].primaryIndex;
            final Sprite model = slot.model;
            if (model != null)
            {
                model.setTextures(slot.mesh, slot.texture);
                final SideTransitionHandler onEndHandler = onEnd;
                model.playAnimation(redness, index, enableEvenOdd, new SlotAnimationListener(this, model, onEndHandler));
                engine.start();
                // After the loop, current holds the last slot's model.
                setCurrent(model);
            }
        }
    }

    /**
     * Plays a single transition by id on fromTexture/toTexture, stopping current first if it is
     * still animating. For example, id 19 with index 2 plays model 8 with index 0x40002, while id
     * 14 with the same index plays model 8 with 0x80002.
     */
    protected final void startModel(int id, int index, boolean enableEvenOdd, float redness,
            final SideTransitionHandler effect)
    {
        final int modelId = mapModelIndex(id);
        // Some transition ids share a model and select their variant through extra index flags.
        switch (id)
        {
        case 14:
            index |= 0x80000;
            break;

        case 19:
            index |= 0x40000;
            break;

        case 3:
            index |= 0x2000;
            break;

        case 22:
            index |= 0x1000000;
            break;

        case 17:
            index |= 0x2000000;
            break;

        case 4:
            index |= 0x4000;
            break;
        case 5:
            index |= 0x8000;
            break;
        }
        // Catches the -1 that mapModelIndex returns for unknown ids; for example, id 50 returns
        // here without stopping current or starting anything.
        if (modelId < 0 || modelId >= models.length)
        {
            return;
        }
        // The running transition is stopped before the same or another model is retextured and
        // replayed.
        if (current != null && current.isAnimating())
        {
            current.requestStop();
        }
        final Sprite model = models[modelId];
        if (model != null)
        {
            model.setTextures(fromTexture, toTexture);
            // Unlike SlotAnimationListener, this listener runs the effect only on start and never
            // touches slots.
            model.playAnimation(redness, index, enableEvenOdd, new AnimationListener() {

                @Override
                public final void onStart()
                {
                    model.onShown();
                    engine.stop();
                    if (effect != null)
                    {
                        effect.execute();
                    }
                }

                @Override
                public final void onEnd()
                {
                    model.onHidden();
                    engine.stop();
                }
            });
            engine.start();
            setCurrent(model);
        }
    }

    /**
     * In both modes, current ends up as sprite.
     */
    private void setCurrent(Sprite sprite)
    {
        if(state.immediate)
            current = null;
        current = sprite;
    }

    // Maps a transition id to its position in models; -1 for unknown ids.
    private static int mapModelIndex(int p)
    {
        // Several ids share an index: 2 and 3 give 2, 4 and 5 give 5, 14 and 19 give 8, and 17 and
        // 22 give 15. Every return lies within 0..47, the entries that init fills.
        switch(p)
        {
        default:
            return -1;

        case 101:
            return 18;

        case 11:
            return 6;

        case 6:
            return 1;

        case 3:
        case 2:
            return 2;

        case 10:
            return 9;

        case 13:
            return 11;

        case 12:
            return 4;

        case 9:
            return 3;

        case 5:
            return 5;

        case 14:
            return 8;

        case 1:
            return 13;

        case 17:
            return 15;

        case 18:
            return 17;

        case 19:
            return 8;

        case 20:
            return 7;

        case 21:
            return 19;

        case 22:
            return 15;

        case 16:
            return 0;

        case 0:
            return 14;

        case 4:
            return 5;

        case 7:
            return 10;

        case 8:
            return 12;

        case 15:
            return 16;

        case 23:
            return 20;

        case 24:
            return 21;

        case 25:
            return 22;

        case 26:
            return 23;

        case 27:
            return 24;

        case 28:
            return 25;

        case 29:
            return 26;

        case 48:
            return 45;

        case 45:
            return 38;

        case 47:
            return 44;

        case 46:
            return 43;

        case 30:
            return 27;

        case 31:
            return 28;

        case 32:
            return 29;

        case 33:
            return 30;

        case 34:
            return 31;

        case 35:
            return 32;

        case 36:
            return 33;

        case 37:
            return 34;

        case 38:
            return 35;

        case 39:
            return 36;

        case 40:
            return 37;

        case 44:
            return 41;

        case 43:
            return 40;

        case 42:
            return 39;

        case 41:
            return 42;

        case 56:
            return 46;

        case 57:
            return 47;
        }
    }

    /**
     * Advances the models by elapsedTime; all drawing is done in reset.
     */
    @Override
    public final void update(float elapsedTime)
    {
        if(state == null)
        {
            return;
        }
        state.flush();
        if(state.immediate)
        {
            // Every slot must hold a non-null model here, because there is no null check; after
            // the loop, current points at the last slot's model.
            for(int i = 0; i < slots.length; i++)
            {
                current = slots[i].model;
                // enabled works as a one-shot flag: the slot's mesh and texture are bound on the
                // first tick after it is set, and then it is cleared so later ticks skip the
                // rebinding.
                if(slots[i].enabled)
                {
                    slots[i].model.setTextures(slots[i].mesh, slots[i].texture);
                    slots[i].enabled = false;
                }
                slots[i].model.onTick(elapsedTime);
            }

        } else
        {
            // The flag is cleared even when current is null, so the textures are not applied to a
            // model that becomes current later.
            if(needsSetup)
            {
                if(current != null)
                {
                    current.setTextures(fromTexture, toTexture);
                }
                needsSetup = false;
            }
            if(current != null)
            {
                current.onTick(elapsedTime);
            }
        }
    }

    /**
     * Issues the frame's GL draw calls: in immediate mode, one scissored, alpha-blended pass per
     * slot; otherwise, a single scissored, depth-tested pass for current. When current is null
     * outside immediate mode, it does not even clear the buffers.
     */
    @Override
    public final void reset()
    {
        if(state == null)
        {
            return;
        }
        if(state.immediate)
        {
            GLES20.glFrontFace(GLES20.GL_CW);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The buffers are cleared once for all slots, so each slot repaints only the rectangle
            // its scissor box allows.
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            for(int i = 0; i < slots.length; i++)
            {
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                // Slot passes run with depth testing and culling off, so overlapping slots are
                // layered by draw order and blending rather than by depth.
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                GLES20.glDisable(GLES20.GL_CULL_FACE);
                // fillBounds writes the model's screen rectangle into clipRect, which then serves
                // as the scissor box for that model's pass only.
                slots[i].model.fillBounds(camera, clipRect);
                GLES20.glScissor(clipRect.left, clipRect.top, clipRect.width(), clipRect.height());
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // Always true in this branch, since it runs only when immediate is set.
                slots[i].model.visible = state.immediate;
                slots[i].model.onScene(camera);
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            }

            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        } else
        if(current != null)
        {
            GLES20.glFrontFace(GLES20.GL_CW);
            // Depth testing is turned back on here because the immediate-mode passes turn it off.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            current.fillBounds(camera, clipRect);
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(clipRect.left, clipRect.top, clipRect.width(), clipRect.height());
            current.onScene(camera);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    /**
     * Applies the new size to every model that was built; the null entries past the factories are
     * skipped.
     */
    @Override
    public final void resize(int width, int height)
    {
        super.resize(width, height);
        Sprite allModels[] = models;
        int count = allModels.length;
        for(int i = 0; i < count; i++)
        {
            // Compiles only because Sprite is a ViewRatio, so every model accepts setRatio.
            ViewRatio ratio = allModels[i];
            if(ratio != null)
            {
                // An exception from one model's setRatio is discarded so that the remaining models
                // are still resized.
                try
                {
                    ratio.setRatio(width, height);
                }
                catch(Exception exception) { }
            }
        }
    }


}
