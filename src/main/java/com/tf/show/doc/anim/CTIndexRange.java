/*
 * Stores both ends as Long attributes. The setters accept any values, so nothing here keeps st at
 * or below end. With st 2 and end 4, the range covers indexes 2, 3 and 4.
 */
package com.tf.show.doc.anim;

/**
 * An index range, from st to end inclusive.
 */
public class CTIndexRange extends DocElement {

    @Information("java.lang.Long")
    private static final String ST = "st";

    @Information("java.lang.Long")
    private static final String END = "end";

    public CTIndexRange(String namespace) {
        super(namespace);
    }

    public Long getStart() {
        return (Long) getAttributeValue(ST);
    }

    public void setStart(Long value) {
        setAttributeValue(ST, value);
    }

    public Long getEnd() {
        return (Long) getAttributeValue(END);
    }

    public void setEnd(Long value) {
        setAttributeValue(END, value);
    }
}
