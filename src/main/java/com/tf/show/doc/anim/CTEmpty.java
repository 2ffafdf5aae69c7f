/*
 * Adds nothing to DocElement beyond taking the namespace at construction.
 */
package com.tf.show.doc.anim;

/**
 * An element without content.
 */
public class CTEmpty extends DocElement {

    public CTEmpty(String namespace) {
        super(namespace);
    }
}
