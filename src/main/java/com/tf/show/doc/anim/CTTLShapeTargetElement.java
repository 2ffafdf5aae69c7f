/*
 * Picks out what a shape target acts on: a Long shape id attribute, plus child elements under the
 * keys bg, subSp, oleChartEl, txEl and graphicEl, each built as the class its annotation names.
 * The accessors here cover the id, the background child and the text child. graphicEl is typed
 * only as the base DocElement.
 */
package com.tf.show.doc.anim;

/**
 * A shape target (spTgt): the shape, or its background or text.
 */
public class CTTLShapeTargetElement extends DocElement {

    @Information("java.lang.Long")
    private static final String SPID = "spid";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String BG = "bg";

    @Information("com.tf.show.doc.anim.CTTLSubShapeId")
    private static final String SUB_SP = "subSp";

    @Information("com.tf.show.doc.anim.CTTLOleChartTargetElement")
    private static final String OLE_CHART_EL = "oleChartEl";

    @Information("com.tf.show.doc.anim.CTTLTextTargetElement")
    private static final String TX_EL = "txEl";

    @Information("com.tf.show.doc.anim.DocElement")
    private static final String GRAPHIC_EL = "graphicEl";

    public CTTLShapeTargetElement(String namespace) {
        super(namespace);
    }

    /**
     * The id is a boxed Long, so check it for null before unboxing.
     */
    public Long getShapeID() {
        return (Long) getAttributeValue(SPID);
    }

    public void setShapeID(Long value) {
        setAttributeValue(SPID, value);
    }

    public CTEmpty getBackground() {
        return (CTEmpty) getChildNode(BG);
    }

    public void setBackground(CTEmpty element) {
        setChildNode(BG, element);
    }

    /**
     * A CTTLTextTargetElement child narrows the target to a range of characters or paragraphs.
     */
    public CTTLTextTargetElement getTextElement() {
        return (CTTLTextTargetElement) getChildNode(TX_EL);
    }

    public void setTextElement(CTTLTextTargetElement element) {
        setChildNode(TX_EL, element);
    }
}
