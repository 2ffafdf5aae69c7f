/*
 * Exposes the inherited public custom field through getObject and setObject, which read and write
 * the same field as getCustomObject and setCustomObject.
 */
package com.tf.show.doc.anim;

public class CustomElement extends DocElement {
    public CustomElement(String namespace) {
        super(namespace);
    }

    public Object getObject() {
        return custom;
    }

    public void setObject(Object value) {
        custom = value;
    }
}
