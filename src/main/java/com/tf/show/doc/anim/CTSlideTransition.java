/*
 * Stores a slide transition: speed, duration and advance settings as attributes, and the effect as
 * one of many child keys, each tagged with the class of its element. Only the zoom child has
 * accessors here. getLordedorTransitionSpeed turns the duration into a plain int, with -1 when it
 * is absent.
 */
package com.tf.show.doc.anim;

/**
 * A slide transition: its speed, how the slide advances, and one transition child.
 */
public class CTSlideTransition extends DocElement {

    /**
     * Speed is an STTransitionSpeed value, kept apart from the numeric duration under "dur".
     */
    @Information("com.tf.show.doc.anim.STTransitionSpeed")
    private static final String SPD = "spd";

    @Information("java.lang.Integer")
    private static final String DUR = "dur";

    @Information("java.lang.Boolean")
    private static final String ADV_CLICK = "advClick";

    /**
     * The advance time is a Long while the duration is an Integer; the two are set independently.
     */
    @Information("java.lang.Long")
    private static final String ADV_TM = "advTm";

    /**
     * From here on, each key names a transition child. Several keys share an element class:
     * blinds, checker, comb and randomBar hold CTOrientationTransition, and circle, dissolve,
     * diamond, newsflash, plus, random and wedge hold CTEmpty.
     */
    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String BLINDS = "blinds";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String CHECKER = "checker";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String CIRCLE = "circle";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String DISSOLVE = "dissolve";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String COMB = "comb";

    @Information("com.tf.show.doc.anim.CTEightDirectionTransition")
    private static final String COVER = "cover";

    /**
     * Cut and fade both take CTOptionalBlackTransition, the class with the through-black flag.
     */
    @Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
    private static final String CUT = "cut";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String DIAMOND = "diamond";

    @Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
    private static final String FADE = "fade";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String NEWSFLASH = "newsflash";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String PLUS = "plus";

    @Information("com.tf.show.doc.anim.CTEightDirectionTransition")
    private static final String PULL = "pull";

    @Information("com.tf.show.doc.anim.CTSideDirectionTransition")
    private static final String PUSH = "push";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String RANDOM = "random";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String RANDOM_BAR = "randomBar";

    @Information("com.tf.show.doc.anim.CTSplitTransition")
    private static final String SPLIT = "split";

    @Information("com.tf.show.doc.anim.CTCornerDirectionTransition")
    private static final String STRIPS = "strips";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String WEDGE = "wedge";

    @Information("com.tf.show.doc.anim.CTWheelTransition")
    private static final String WHEEL = "wheel";

    @Information("com.tf.show.doc.anim.CTSideDirectionTransition")
    private static final String WIPE = "wipe";

    /**
     * Zoom is the only child read or written through the methods below.
     */
    @Information("com.tf.show.doc.anim.CTInOutTransition")
    private static final String ZOOM = "zoom";

    public CTSlideTransition(String namespace) {
        super(namespace);
    }

    public STTransitionSpeed getTransitionSpeed() {
        return (STTransitionSpeed) getAttributeValue(SPD);
    }

    public void setTransitionSpeed(STTransitionSpeed value) {
        setAttributeValue(SPD, value);
    }

    public Integer getDuration() {
        return (Integer) getAttributeValue(DUR);
    }

    public void setDuration(Integer value) {
        setAttributeValue(DUR, value);
    }

    public void setAdvanceOnClick(Boolean value) {
        setAttributeValue(ADV_CLICK, value);
    }

    public void setAdvanceAfterTime(Long value) {
        setAttributeValue(ADV_TM, value);
    }

    public CTInOutTransition getZoom() {
        return (CTInOutTransition) getChildNode(ZOOM);
    }

    public void setZoom(CTInOutTransition element) {
        setChildNode(ZOOM, element);
    }

    /**
     * The duration of the transition in milliseconds (dur), or -1 when none is given.
     */
    public int getLordedorTransitionSpeed() {
        // When getDuration yields null, the check returns -1 instead of unboxing.
        Integer duration = getDuration();
        // For example, a dur of 500 gives 500 and no dur gives -1; a stored dur of -1 also gives
        // -1, so the two cases look the same to callers.
        return duration != null ? duration.intValue() : -1;
    }
}
