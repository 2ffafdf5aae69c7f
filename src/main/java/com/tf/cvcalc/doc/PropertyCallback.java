/*
 * Receives a name with a flag, an enabled state and an index.
 */
package com.tf.cvcalc.doc;

public interface PropertyCallback {
   void setName(String name, boolean flag);

   void setEnabled(boolean enabled);

   void setIndex(int index);
}
