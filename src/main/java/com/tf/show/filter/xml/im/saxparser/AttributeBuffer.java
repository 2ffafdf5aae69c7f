/*
 * Collects one start tag's attributes in parallel name and value arrays of capacity 20 that double
 * when full. The parser clears it at each '<' and copies the first count pairs into the attributes
 * it reports.
 */
package com.tf.show.filter.xml.im.saxparser;

public final class AttributeBuffer {

  protected String[] names;
  protected String[] values;
  protected int count;

  protected AttributeBuffer() {
    this.names = new String[20];
    this.values = new String[20];
    this.count = 0;
  }

  protected final void clear() {
    this.count = 0;
  }

  protected final void add(String name, String value) {
    if (this.count >= this.names.length) {
      int newLength = this.names.length * 2;
      String[] newNames = new String[newLength];
      String[] newValues = new String[newLength];
      System.arraycopy(this.names, 0, newNames, 0, this.count);
      System.arraycopy(this.values, 0, newValues, 0, this.count);
      this.names = newNames;
      this.values = newValues;
    }
    this.names[this.count] = name;
    this.values[this.count] = value;
    ++this.count;
  }



}
