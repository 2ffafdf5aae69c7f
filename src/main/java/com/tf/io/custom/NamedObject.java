/*
 * Single-method interface that supplies a label string.
 */
package com.tf.io.custom;


public interface NamedObject
{

    String getLabel();
}
