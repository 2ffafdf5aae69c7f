/*
 * Holds a screen size and two lists of handler bounds, one for the whole table and one for cells.
 * The Add methods append to these lists, and the Get methods return the same list objects.
 * HandlerType gathers the int codes for the handler kinds.
 */
package com.tf.thinkdroid.write.ni.ui;

import java.util.ArrayList;

public class TableTrackerInfo
{
  private ArrayList cellHandlerBounds;
  private int screenHeight;
  private int screenWidth;
  private ArrayList tableHandlerBounds;

  public int GetScreenWidth()
  {
    return this.screenWidth;
  }

  public int GetScreenHeight()
  {
    return this.screenHeight;
  }

  /**
   * Appends in call order and keeps duplicates.
   */
  public void AddTableHandler(HandlerBound bound)
  {
    this.tableHandlerBounds.add(bound);
  }

  public void AddCellHandler(HandlerBound bound)
  {
    this.cellHandlerBounds.add(bound);
  }

  /**
   * Returns the list itself, not a copy, so changes made by the caller show up in this object.
   */
  public ArrayList GetTableHandlerBounds()
  {
    return this.tableHandlerBounds;
  }

  public ArrayList GetCellHandlerBounds()
  {
    return this.cellHandlerBounds;
  }

  /**
   * Sixteen distinct int codes from 0 to 15; DEACTIVATED is 0.
   */
  public class HandlerType
  {
    public static final int ACTIVATED_SELECTION = 15;
    public static final int ACTIVATED_TEXT = 14;
    public static final int BOTTOM_RESIZE_HANDLER = 7;
    public static final int CELL_SELECTION_HANDLER = 13;
    public static final int COLUMN_WIDTH_RESIZE_HANDLER = 12;
    public static final int DEACTIVATED = 0;
    public static final int DELETE_TABLE_HANDLER = 10;
    public static final int LEFT_RESIZE_HANDLER = 4;
    public static final int MOVE_HANDLER = 9;
    public static final int NE_RESIZE_HANDLER = 3;
    public static final int NW_RESIZE_HANDLER = 1;
    public static final int RIGHT_RESIZE_HANDLER = 5;
    public static final int ROW_HEIGHT_RESIZE_HANDLER = 11;
    public static final int SE_RESIZE_HANDLER = 8;
    public static final int SW_RESIZE_HANDLER = 6;
    public static final int TOP_RESIZE_HANDLER = 2;
  }
}
