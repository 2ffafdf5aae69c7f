package com.tf.show.doc.anim;

/**
 * Document Attribute Value
 */
public interface DocAttributeValue {
}
