/*
 * Exposes an item's id, its position index and its title.
 */
package com.tf.thinkdroid.common.widget;

public interface ItemInfo {
  int getId();
  int getIndex();
  String getTitle();
}
