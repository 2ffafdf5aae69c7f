package com.tf.show.doc.anim;

/**
 * A slide transition: its speed, how the slide advances, and one transition child.
 */
public class CTSlideTransition extends DocElement {

    @Information("com.tf.show.doc.anim.STTransitionSpeed")
    private static final String SPD = "spd";

    @Information("java.lang.Integer")
    private static final String DUR = "dur";

    @Information("java.lang.Boolean")
    private static final String ADV_CLICK = "advClick";

    @Information("java.lang.Long")
    private static final String ADV_TM = "advTm";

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

    public Boolean getAdvanceOnClick() {
        return (Boolean) getAttributeValue(ADV_CLICK);
    }

    public void setAdvanceOnClick(Boolean value) {
        setAttributeValue(ADV_CLICK, value);
    }

    public Long getAdvanceAfterTime() {
        return (Long) getAttributeValue(ADV_TM);
    }

    public void setAdvanceAfterTime(Long value) {
        setAttributeValue(ADV_TM, value);
    }

    public CTOrientationTransition getBlinds() {
        return (CTOrientationTransition) getChildNode(BLINDS);
    }

    public void setBlinds(CTOrientationTransition element) {
        setChildNode(BLINDS, element);
    }

    public CTOrientationTransition getChecker() {
        return (CTOrientationTransition) getChildNode(CHECKER);
    }

    public void setChecker(CTOrientationTransition element) {
        setChildNode(CHECKER, element);
    }

    public CTEmpty getCircle() {
        return (CTEmpty) getChildNode(CIRCLE);
    }

    public void setCircle(CTEmpty element) {
        setChildNode(CIRCLE, element);
    }

    public CTEmpty getDissolve() {
        return (CTEmpty) getChildNode(DISSOLVE);
    }

    public void setDissolve(CTEmpty element) {
        setChildNode(DISSOLVE, element);
    }

    public CTOrientationTransition getComb() {
        return (CTOrientationTransition) getChildNode(COMB);
    }

    public void setComb(CTOrientationTransition element) {
        setChildNode(COMB, element);
    }

    public CTEightDirectionTransition getCover() {
        return (CTEightDirectionTransition) getChildNode(COVER);
    }

    public void setCover(CTEightDirectionTransition element) {
        setChildNode(COVER, element);
    }

    public CTOptionalBlackTransition getCut() {
        return (CTOptionalBlackTransition) getChildNode(CUT);
    }

    public void setCut(CTOptionalBlackTransition element) {
        setChildNode(CUT, element);
    }

    public CTEmpty getDiamond() {
        return (CTEmpty) getChildNode(DIAMOND);
    }

    public void setDiamond(CTEmpty element) {
        setChildNode(DIAMOND, element);
    }

    public CTOptionalBlackTransition getFade() {
        return (CTOptionalBlackTransition) getChildNode(FADE);
    }

    public void setFade(CTOptionalBlackTransition element) {
        setChildNode(FADE, element);
    }

    public CTEmpty getNewsflash() {
        return (CTEmpty) getChildNode(NEWSFLASH);
    }

    public void setNewsflash(CTEmpty element) {
        setChildNode(NEWSFLASH, element);
    }

    public CTEmpty getPlus() {
        return (CTEmpty) getChildNode(PLUS);
    }

    public void setPlus(CTEmpty element) {
        setChildNode(PLUS, element);
    }

    public CTEightDirectionTransition getPull() {
        return (CTEightDirectionTransition) getChildNode(PULL);
    }

    public void setPull(CTEightDirectionTransition element) {
        setChildNode(PULL, element);
    }

    public CTSideDirectionTransition getPush() {
        return (CTSideDirectionTransition) getChildNode(PUSH);
    }

    public void setPush(CTSideDirectionTransition element) {
        setChildNode(PUSH, element);
    }

    public CTEmpty getRandom() {
        return (CTEmpty) getChildNode(RANDOM);
    }

    public void setRandom(CTEmpty element) {
        setChildNode(RANDOM, element);
    }

    public CTOrientationTransition getRandomBar() {
        return (CTOrientationTransition) getChildNode(RANDOM_BAR);
    }

    public void setRandomBar(CTOrientationTransition element) {
        setChildNode(RANDOM_BAR, element);
    }

    public CTSplitTransition getSplit() {
        return (CTSplitTransition) getChildNode(SPLIT);
    }

    public void setSplit(CTSplitTransition element) {
        setChildNode(SPLIT, element);
    }

    public CTCornerDirectionTransition getStrips() {
        return (CTCornerDirectionTransition) getChildNode(STRIPS);
    }

    public void setStrips(CTCornerDirectionTransition element) {
        setChildNode(STRIPS, element);
    }

    public CTEmpty getWedge() {
        return (CTEmpty) getChildNode(WEDGE);
    }

    public void setWedge(CTEmpty element) {
        setChildNode(WEDGE, element);
    }

    public CTWheelTransition getWheel() {
        return (CTWheelTransition) getChildNode(WHEEL);
    }

    public void setWheel(CTWheelTransition element) {
        setChildNode(WHEEL, element);
    }

    public CTSideDirectionTransition getWipe() {
        return (CTSideDirectionTransition) getChildNode(WIPE);
    }

    public void setWipe(CTSideDirectionTransition element) {
        setChildNode(WIPE, element);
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
        Integer duration = getDuration();
        return duration != null ? duration.intValue() : -1;
    }
}
