/*
 * Receives the search query submitted from the search dialog.
 */
package com.tf.thinkdroid.manager.dialog;

public interface SearchDismissListener{
  public void onSearchDismissed(String query);
};
