/*
 * Indexed access to shape hosts; getHostCount bounds the valid indices.
 */
package com.tf.cvcalc.doc;

public interface ShapeHostProvider {
   ShapeControl getHost(int index);

   int getHostCount();
}
