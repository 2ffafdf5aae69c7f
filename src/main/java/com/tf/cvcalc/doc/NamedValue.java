/*
 * Name and value pair that is ordered by value but equal by name, so two pairs can compare equal
 * yet differ, or the reverse. The values must be mutually Comparable. toString gives the name.
 */
package com.tf.cvcalc.doc;

public final class NamedValue implements Comparable {
   String name;
   Object value;

   public NamedValue(String name, Object value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final int compareTo(Object o) {
      NamedValue other = (NamedValue)o;
      return ((Comparable)this.value).compareTo(other.value);
   }

   @Override
   public final boolean equals(Object o) {
      boolean equal = o instanceof NamedValue && ((NamedValue)o).name.equals(this.name);
      return equal;
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
