/*
 * Declares the contract for an action bar controller. It builds menu items by id, with or without
 * an icon and a checked state, and shows or hides the bar and its overflow. It also handles option
 * menu creation and preparation, and inherits range and flag updates from RangeController.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

public interface ActionBarManager extends RangeController {
  void refresh();

  void setHomeEnabled(boolean isHome);

  View getActionView();

  boolean createMenu(Menu menu);

  boolean prepareMenu(Menu menu);

  void addItemWithIcon(int itemId, String title, Drawable icon, boolean isEnabled);

  void addItemWithIconAndState(int itemId, String title, Drawable icon, boolean isEnabled, boolean isChecked);

  void addItem(int itemId, String title);

  void setVisible(boolean isVisible);

  void setOverflowVisible(boolean isVisible);

  boolean isOverflowVisible();

  void setCheckable(boolean isCheckable);

  void selectItem(int itemId);

  void addLabel(String label);

  void addEntry(OnPrepareOptionsMenuListener listener);
  
  /**
   * Boxed-id overload of the int form; a plain int argument resolves to the int version, so only
   * an Integer reaches this one.
   */
  void selectItem(Integer id);
  
  @Override
  void updateRange(int begin, int end);
  
  int getItemCount();
  
  void removeAll();
  
  /**
   * Removes by position, not by id.
   */
  void removeItem(int index);
  
  void setIconResource(int itemId, int iconResId);
  
  void addItemWithIcon(Integer id, String title, Drawable drawable, boolean isEnabled);
  
  void addItemWithIconAndState(Integer id, String title, Drawable drawable, boolean isEnabled, boolean isChecked);
  
  void reset();
}
