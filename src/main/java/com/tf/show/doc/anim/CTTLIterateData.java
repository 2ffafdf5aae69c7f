/*
 * Holds iteration settings: the iterate type and the backwards flag are attributes, while the
 * interval between steps is a child given either as an absolute time (tmAbs) or as a percentage
 * (tmPct).
 */
package com.tf.show.doc.anim;

/**
 * How a behaviour iterates over the letters or words of a text.
 */
public class CTTLIterateData extends DocElement {

    @Information("com.tf.show.doc.anim.STIterateType")
    private static final String TYPE = "type";

    @Information("java.lang.Boolean")
    private static final String BACKWARDS = "backwards";

    @Information("com.tf.show.doc.anim.CTTLIterateIntervalTime")
    private static final String TM_ABS = "tmAbs";

    @Information("com.tf.show.doc.anim.CTTLIterateIntervalPercentage")
    private static final String TM_PCT = "tmPct";

    public CTTLIterateData(String namespace) {
        super(namespace);
    }

    public STIterateType getIterateType() {
        return (STIterateType) getAttributeValue(TYPE);
    }

    public void setIterateType(STIterateType value) {
        setAttributeValue(TYPE, value);
    }

    public void setBackwards(Boolean value) {
        setAttributeValue(BACKWARDS, value);
    }

    /**
     * Only the percentage interval has a getter here; the absolute interval is write-only in this
     * class, and the two sit under different keys.
     */
    public void setTimeAbsolute(CTTLIterateIntervalTime element) {
        setChildNode(TM_ABS, element);
    }

    public CTTLIterateIntervalPercentage getTimePercentage() {
        return (CTTLIterateIntervalPercentage) getChildNode(TM_PCT);
    }

    public void setTimePercentage(CTTLIterateIntervalPercentage element) {
        setChildNode(TM_PCT, element);
    }
}
