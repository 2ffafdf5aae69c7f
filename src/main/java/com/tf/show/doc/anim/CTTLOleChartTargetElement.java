/*
 * Describes one chart element as a String type attribute plus a Long level attribute, both kept in
 * the attribute store.
 */
package com.tf.show.doc.anim;

/**
 * A chart element of an embedded chart.
 */
public class CTTLOleChartTargetElement extends DocElement {

    @Information("java.lang.String")
    private static final String TYPE = "type";

    @Information("java.lang.Long")
    private static final String LVL = "lvl";

    public CTTLOleChartTargetElement(String namespace) {
        super(namespace);
    }

    public String getType() {
        return (String) getAttributeValue(TYPE);
    }

    public void setType(String value) {
        setAttributeValue(TYPE, value);
    }

    /**
     * The getter casts to Long, so lvl must be stored as a Long.
     */
    public Long getLevel() {
        return (Long) getAttributeValue(LVL);
    }

    public void setLevel(Long value) {
        setAttributeValue(LVL, value);
    }
}
