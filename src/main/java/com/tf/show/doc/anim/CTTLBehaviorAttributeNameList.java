/*
 * Collects animated attribute names, wrapping each string in a StringElement created with the
 * attrName key.
 */
package com.tf.show.doc.anim;

/**
 * The list of attribute names (attrName) a behaviour animates.
 */
public class CTTLBehaviorAttributeNameList extends DocElementList {

    @Information("com.tf.show.doc.anim.StringElement")
    private static final String ATTRIBUTE_NAME = "attrName";

    public CTTLBehaviorAttributeNameList(String namespace) {
        super(namespace);
    }

    /**
     * Appends an attribute name.
     */
    public void add(String attributeName) {
        StringElement element = new StringElement(ATTRIBUTE_NAME);
        element.setContent(attributeName);
        // This call resolves to the inherited add overload rather than back to this method,
        // because the argument is a StringElement and not a String.
        add(element);
    }
}
