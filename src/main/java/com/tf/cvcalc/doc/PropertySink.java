/*
 * Receives scale settings: minimum, maximum, offset and origin each come with an enabled flag, a
 * value and a width, and step comes with a value and a width. It also takes visibility, size,
 * index, width, log scale and reversal.
 */
package com.tf.cvcalc.doc;

public interface PropertySink {
   void setVisible(boolean visible);

   void setSize(double size);

   void setIndex(int index);

   void setWidth(short width);

   void setMinEnabled(boolean enabled);

   void setMinimum(double minimum);

   void setMinWidth(short width);

   void setMaxEnabled(boolean enabled);

   void setMaximum(double maximum);

   void setMaxWidth(short width);

   void setStep(double step);

   void setStepWidth(short width);

   void setOffsetEnabled(boolean enabled);

   void setOffset(double offset);

   void setOffsetWidth(short width);

   void setOriginEnabled(boolean enabled);

   void setOrigin(double origin);

   void setOriginWidth(short width);

   void setLogScale(boolean logScale);

   void setReversed(boolean reversed);
}
