/*
 * Host of a shape, with active and enabled state, a state setter and the attached controls with
 * their type codes.
 */
package com.tf.cvcalc.doc;

public interface ShapeControl {
   boolean isActive();

   void setState(boolean first, boolean second, int value);

   void setEnabled(boolean enabled);

   void setShape(CVHostControlShape shape);

   CVHostControlShape getShape();

   void setControl(Object control, byte type);

   void setControlFull(Object control, byte type, boolean flag, Object other, byte otherType);
}
