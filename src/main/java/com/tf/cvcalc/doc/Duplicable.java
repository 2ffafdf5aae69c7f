/*
 * Cloneable type that makes clone public for any caller.
 */
package com.tf.cvcalc.doc;

public interface Duplicable extends Cloneable {
   Object clone();
}
