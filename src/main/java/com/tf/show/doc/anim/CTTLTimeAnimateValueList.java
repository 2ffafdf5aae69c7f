/*
 * Inherits all list behaviour; its annotated constant pairs the child tag "tav" with
 * CTTLTimeAnimateValue.
 */
package com.tf.show.doc.anim;

public class CTTLTimeAnimateValueList extends DocElementList {
    @Information("com.tf.show.doc.anim.CTTLTimeAnimateValue")
    private static final String TIME_ANIMATE_VALUE = "tav";


    public CTTLTimeAnimateValueList(String namespace) {
        super(namespace);
    }
}
