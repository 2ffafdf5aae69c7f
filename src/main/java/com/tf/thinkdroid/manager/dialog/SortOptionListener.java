/*
 * Receives the row index chosen in the sort dialog.
 */
package com.tf.thinkdroid.manager.dialog;

public interface SortOptionListener{
  public void onSortOptionSelected(int selected);
};
