/*
 * Token node that only passes its type byte to TokenNode and adds nothing else.
 */
package com.tf.spreadsheet.doc.formula;

public class ControlPtg extends TokenNode {

  public ControlPtg(byte type) {
    super(type);
  }
}
