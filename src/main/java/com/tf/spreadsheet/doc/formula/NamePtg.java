/*
 * Parse node that adds a name string and appends it after the node's own text in toString.
 */
package com.tf.spreadsheet.doc.formula;

public class NamePtg extends ParseNode {

  public String name;

  public NamePtg(int id) {
    super(id);
  }

  @Override
  public String toString() {
    return super.toString() + " : " + this.name;
  }
}
