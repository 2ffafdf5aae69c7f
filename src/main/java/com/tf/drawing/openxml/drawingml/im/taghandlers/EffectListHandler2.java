/*
 * Parses one effect element of the DrawingML effect group into a DrawingMLEGEffect wrapper. start
 * creates the wrapper. getNewHandler picks a child handler from the local name of the first
 * recognized child element and refuses every later one. notifyElementEnd stores the finished
 * child's model object in the wrapper's object field and then passes the end notification on to
 * the base class. The two methods share one table of thirty local names, and each name accepted in
 * getNewHandler has a matching branch in notifyElementEnd. The three names read through
 * EmptyElementHandler get a freshly built model object instead of the child handler's result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * This is the handler for a single effect of the effect group.
 */
public final class EffectListHandler2 extends NamedElementHandler {
    // the handler flag that let only one child be added
    private boolean childAdded = false;

    /**
     * Keeps the import context, so each child handler created in getNewHandler is built with the
     * same context through getContext().
     */
    public EffectListHandler2(DrawingMLImportContext c) {
        super(c);
    }

    /**
     * Runs when the effect element opens; it does not clear childAdded, so the one-child limit
     * spans the whole life of this handler instance.
     */
    @Override
    public final void start(String ln, Attributes a) {
        super.start(ln, a);
        // object must be a DrawingMLEGEffect before any child ends, since every branch of
        // notifyElementEnd casts it to that type; without it those casts would fail with a
        // ClassCastException or NullPointerException.
        object = new DrawingMLEGEffect();
    }

    // the handler flag that let only one child be added
    @Override
    public final DrawingMLTagHandler getNewHandler(String ln) {
        // childAdded is tested before any name comparison and is never reset, so after the first
        // recognized child every later name, known or not, gets null. Example: for children blur
        // then glow, blur gets a BlurEffectHandler and glow gets null.
        if (!childAdded) {
            // Names are matched exactly and case-sensitively against the local name. An
            // unrecognized name returns null without setting childAdded, so a recognized sibling
            // after it can still be accepted.
            if (ln.equals("cont")) {
                // Every branch repeats the same steps: build the handler with the shared context,
                // set this handler as its parent, mark childAdded and return the handler; only the
                // handler class changes.
                EffectContainerHandler h = new EffectContainerHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("effect")) {
                EffectReferenceHandler h = new EffectReferenceHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaBiLevel")) {
                AlphaBiLevelEffectHandler h = new AlphaBiLevelEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaCeiling")) {
                // alphaCeiling, like alphaFloor and grayscl, is read with the generic
                // EmptyElementHandler, and that handler's object is never read, because
                // notifyElementEnd builds a DrawingMLCTAlphaCeilingEffect itself.
                EmptyElementHandler h = new EmptyElementHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaFloor")) {
                // Same pattern as alphaCeiling: the alphaFloor model object is created in
                // notifyElementEnd, not taken from this handler.
                EmptyElementHandler h = new EmptyElementHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaInv")) {
                AlphaInverseEffectHandler h = new AlphaInverseEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaMod")) {
                AlphaModulateEffectHandler h = new AlphaModulateEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaModFix")) {
                AlphaModulateFixedHandler h = new AlphaModulateFixedHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaOutset")) {
                AlphaOutsetHandler h = new AlphaOutsetHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("alphaRepl")) {
                AlphaReplaceHandler h = new AlphaReplaceHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("biLevel")) {
                BiLevelEffectHandler h = new BiLevelEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("blend")) {
                BlendEffectHandler h = new BlendEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("blur")) {
                BlurEffectHandler h = new BlurEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("clrChange")) {
                ColorChangeEffectHandler h = new ColorChangeEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("clrRepl")) {
                ColorReplaceEffectHandler h = new ColorReplaceEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("duotone")) {
                DuotoneEffectHandler h = new DuotoneEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("fill")) {
                FillEffectHandler h = new FillEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("fillOverlay")) {
                FillOverlayEffectHandler h = new FillOverlayEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("glow")) {
                GlowEffectHandler h = new GlowEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("grayscl")) {
                // grayscl is the third name read through EmptyElementHandler; its
                // DrawingMLCTGrayscaleEffect is also built in notifyElementEnd.
                EmptyElementHandler h = new EmptyElementHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("hsl")) {
                HslEffectHandler h = new HslEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("innerShdw")) {
                InnerShadowEffectHandler h = new InnerShadowEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("lum")) {
                LuminanceEffectHandler h = new LuminanceEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("outerShdw")) {
                OuterShadowEffectHandler h = new OuterShadowEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("prstShdw")) {
                PresetShadowEffectHandler h = new PresetShadowEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("reflection")) {
                ReflectionEffectHandler h = new ReflectionEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("relOff")) {
                RelativeOffsetEffectHandler h = new RelativeOffsetEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("softEdge")) {
                SoftEdgesEffectHandler h = new SoftEdgesEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("tint")) {
                TintEffectHandler h = new TintEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("xfrm")) {
                // xfrm is the last recognized name. A new name must be added both here and in
                // notifyElementEnd; otherwise its child would be parsed but never stored in the
                // wrapper.
                TransformEffectHandler h = new TransformEffectHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            }
        }

        // Returned for unrecognized names and for every name once childAdded is true; how a null
        // handler is treated is up to the caller.
        return null;
    }

    /**
     * Receives the local name of an ended child and the handler that parsed it. The matching
     * branch stores the child's result in the wrapper's single object field and overwrites any
     * earlier value.
     */
    @Override
    public final void notifyElementEnd(String ln, DrawingMLTagHandler hn) {
        // Dispatch goes by ln alone, not by childAdded or the handler's class. Each cast assumes
        // hn is the handler that getNewHandler chose for that name, and a result of another type
        // throws ClassCastException.
        if (ln.equals("cont")) {
            // o is the wrapper made in start, cast again from object in each branch.
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTEffectContainer)hn.getObject();
        } else if (ln.equals("effect")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTEffectReference)hn.getObject();
        } else if (ln.equals("alphaBiLevel")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTAlphaBiLevelEffect)hn.getObject();
        } else if (ln.equals("alphaCeiling")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            // hn is not consulted here, so nothing parsed by EmptyElementHandler reaches the
            // model; a new DrawingMLCTAlphaCeilingEffect is stored instead.
            o.object = new DrawingMLCTAlphaCeilingEffect();
        } else if (ln.equals("alphaFloor")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = new DrawingMLCTAlphaFloorEffect();
        } else if (ln.equals("alphaInv")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTAlphaInverseEffect)hn.getObject();
        } else if (ln.equals("alphaMod")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTAlphaModulateEffect)hn.getObject();
        } else if (ln.equals("alphaModFix")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTAlphaModulateFixedEffect)hn.getObject();
        } else if (ln.equals("alphaOutset")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTAlphaOutsetEffect)hn.getObject();
        } else if (ln.equals("alphaRepl")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTAlphaReplaceEffect)hn.getObject();
        } else if (ln.equals("biLevel")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTBiLevelEffect)hn.getObject();
        } else if (ln.equals("blend")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTBlendEffect)hn.getObject();
        } else if (ln.equals("blur")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTBlurEffect)hn.getObject();
        } else if (ln.equals("clrChange")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTColorChangeEffect)hn.getObject();
        } else if (ln.equals("clrRepl")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTColorReplaceEffect)hn.getObject();
        } else if (ln.equals("duotone")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTDuotoneEffect)hn.getObject();
        } else if (ln.equals("fill")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTFillEffect)hn.getObject();
        } else if (ln.equals("fillOverlay")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTFillOverlayEffect)hn.getObject();
        } else if (ln.equals("glow")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTGlowEffect)hn.getObject();
        } else if (ln.equals("grayscl")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            // Like the alpha ceiling and alpha floor branches, grayscl stores a new
            // DrawingMLCTGrayscaleEffect rather than the child's object.
            o.object = new DrawingMLCTGrayscaleEffect();
        } else if (ln.equals("hsl")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTHSLEffect)hn.getObject();
        } else if (ln.equals("innerShdw")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTInnerShadowEffect)hn.getObject();
        } else if (ln.equals("lum")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTLuminanceEffect)hn.getObject();
        } else if (ln.equals("outerShdw")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTOuterShadowEffect)hn.getObject();
        } else if (ln.equals("prstShdw")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTPresetShadowEffect)hn.getObject();
        } else if (ln.equals("reflection")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTReflectionEffect)hn.getObject();
        } else if (ln.equals("relOff")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTRelativeOffsetEffect)hn.getObject();
        } else if (ln.equals("softEdge")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTSoftEdgesEffect)hn.getObject();
        } else if (ln.equals("tint")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTTintEffect)hn.getObject();
        } else if (ln.equals("xfrm")) {
            DrawingMLEGEffect o = (DrawingMLEGEffect)object;
            o.object = (DrawingMLCTTransformEffect)hn.getObject();
        }

        // The base-class notification runs after the wrapper is updated, for every name.
        // Unrecognized names fall through the whole chain without touching object.
        super.notifyElementEnd(ln, hn);
    }
}
