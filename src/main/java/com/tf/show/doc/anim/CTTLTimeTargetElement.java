/*
 * Names the target of a behaviour. Each kind of target is a child element under its own key:
 * sldTgt, sndTgt, spTgt or inkTgt.
 */
package com.tf.show.doc.anim;

/**
 * The target of a behaviour: a slide, a sound, a shape or ink.
 */
public class CTTLTimeTargetElement extends DocElement {

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String SLD_TGT = "sldTgt";

    @Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
    private static final String SND_TGT = "sndTgt";

    @Information("com.tf.show.doc.anim.CTTLShapeTargetElement")
    private static final String SP_TGT = "spTgt";

    @Information("com.tf.show.doc.anim.CTTLSubShapeId")
    private static final String INK_TGT = "inkTgt";

    public CTTLTimeTargetElement(String namespace) {
        super(namespace);
    }

    /**
     * The slide target is a CTEmpty child.
     */
    public CTEmpty getSlideTarget() {
        return (CTEmpty) getChildNode(SLD_TGT);
    }

    public void setSlideTarget(CTEmpty element) {
        setChildNode(SLD_TGT, element);
    }

    /**
     * The sound target is a CTEmbeddedWAVAudioFile child.
     */
    public CTEmbeddedWAVAudioFile getSoundTarget() {
        return (CTEmbeddedWAVAudioFile) getChildNode(SND_TGT);
    }

    public void setSoundTarget(CTEmbeddedWAVAudioFile element) {
        setChildNode(SND_TGT, element);
    }

    /**
     * The shape target can narrow further to a background, sub-shape, chart element or text range.
     */
    public CTTLShapeTargetElement getShapeTarget() {
        return (CTTLShapeTargetElement) getChildNode(SP_TGT);
    }

    public void setShapeTarget(CTTLShapeTargetElement element) {
        setChildNode(SP_TGT, element);
    }

    /**
     * The ink target is a CTTLSubShapeId, the same class that shape targets use for subSp.
     */
    public CTTLSubShapeId getInkTarget() {
        return (CTTLSubShapeId) getChildNode(INK_TGT);
    }
}
