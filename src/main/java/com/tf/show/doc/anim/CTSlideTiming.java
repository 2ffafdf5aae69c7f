/*
 * Holds two child elements of a slide's timing: the time node list under "tnLst" and the build
 * list under "bldLst", read back with casts to CTTimeNodeList and CTBuildList.
 */
package com.tf.show.doc.anim;

/**
 * Slide timing: the time node tree and the build list of a slide.
 */
public class CTSlideTiming extends DocElement {

    @Information("com.tf.show.doc.anim.CTTimeNodeList")
    private static final String TN_LST = "tnLst";

    @Information("com.tf.show.doc.anim.CTBuildList")
    private static final String BLD_LST = "bldLst";

    public CTSlideTiming(String namespace) {
        super(namespace);
    }

    public CTTimeNodeList getTimeNodeList() {
        return (CTTimeNodeList) getChildNode(TN_LST);
    }

    public void setTimeNodeList(CTTimeNodeList element) {
        setChildNode(TN_LST, element);
    }

    /**
     * Only a getter is given for "bldLst"; no setter is offered.
     */
    public CTBuildList getBuildList() {
        return (CTBuildList) getChildNode(BLD_LST);
    }
}
