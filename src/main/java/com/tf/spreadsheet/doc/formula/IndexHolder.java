package com.tf.spreadsheet.doc.formula;

/**
 * Tokens which contain an index to a resource.
 */
public interface IndexHolder {
  
  /**
   * The index refers to a resource such as a sheet or cached range, depending on the token.
   */
  void setIndex(int index);

  int getIndex();

}
