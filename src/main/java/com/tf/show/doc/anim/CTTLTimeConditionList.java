/*
 * Inherits all list behaviour; its annotated constant pairs the child tag "cond" with
 * CTTLTimeCondition.
 */
package com.tf.show.doc.anim;

public class CTTLTimeConditionList extends DocElementList {
    @Information("com.tf.show.doc.anim.CTTLTimeCondition")
    private static final String CONDITION = "cond";


    public CTTLTimeConditionList(String namespace) {
        super(namespace);
    }
}
