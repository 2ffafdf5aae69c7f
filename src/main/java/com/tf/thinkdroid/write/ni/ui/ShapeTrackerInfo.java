/*
 * Tracker state for a selected shape: id, tracker type, line flag, two rotation values, three
 * Bounds, and type and position arrays for resize, crop and adjust handles. The copy constructor
 * runs the private set, which builds new Bounds and Position objects, so the copy shares no
 * Bounds, Position or array instance with its source. Empty handle arrays come back as null, so
 * readers must check for null before iterating. Nested enums list the handle kinds and tracker
 * kinds.
 */
package com.tf.thinkdroid.write.ni.ui;

import com.tf.ni.Bounds;
import com.tf.ni.Position;

public class ShapeTrackerInfo
{
  public Position[] adjustHandlePositionList;
  public float activatedRotation;
  public Bounds activeBounds;
  public Bounds bounds;
  public Bounds cropBounds;
  public Position[] cropHandlePositionList;
  public int[] cropHandleTypeList;
  public Position[] handlePositionList;
  public int[] handleTypeList;
  public boolean isLineShape;
  public float rotation;
  public int shapeId;
  public int trackerType;

  public ShapeTrackerInfo()
  {
  }

  /**
   * info must be non-null, since set reads its fields directly.
   */
  public ShapeTrackerInfo(ShapeTrackerInfo info)
  {
    set(info);
  }

  private void set(ShapeTrackerInfo info)
  {
    this.isLineShape = info.isLineShape;
    this.trackerType = info.trackerType;
    this.shapeId = info.shapeId;
    this.rotation = info.rotation;
    this.activatedRotation = info.activatedRotation;
    // A new Bounds object is made for each of the three, so the copy never shares a Bounds
    // instance with info.
    this.bounds = new Bounds();
    this.bounds.set(info.bounds);
    this.activeBounds = new Bounds();
    this.activeBounds.set(info.activeBounds);
    this.cropBounds = new Bounds();
    this.cropBounds.set(info.cropBounds);
    // Both a null array and an empty one copy as null; for example, a source of length 0 yields
    // null, not an empty array.
    if ((info.handleTypeList != null) && (info.handleTypeList.length != 0))
    {
      this.handleTypeList = new int[info.handleTypeList.length];
      for (int i = 0; i < info.handleTypeList.length; i++)
        this.handleTypeList[i] = info.handleTypeList[i];
    }
    else
    {
      this.handleTypeList = null;
    }
    if ((info.handlePositionList != null) && (info.handlePositionList.length != 0))
    {
      this.handlePositionList = new Position[info.handlePositionList.length];
      for (int i = 0; i < info.handlePositionList.length; i++)
      {
        // Each Position is rebuilt from its x and y, and a null element in the source throws
        // NullPointerException.
        this.handlePositionList[i] = new Position();
        this.handlePositionList[i].x = info.handlePositionList[i].x;
        this.handlePositionList[i].y = info.handlePositionList[i].y;
      }
    }
    else
    {
      this.handlePositionList = null;
    }
    if ((info.cropHandleTypeList != null) && (info.cropHandleTypeList.length != 0))
    {
      this.cropHandleTypeList = new int[info.cropHandleTypeList.length];
      for (int i = 0; i < info.cropHandleTypeList.length; i++)
        this.cropHandleTypeList[i] = info.cropHandleTypeList[i];
    }
    else
    {
      this.cropHandleTypeList = null;
    }
    if ((info.cropHandlePositionList != null) && (info.cropHandlePositionList.length != 0))
    {
      this.cropHandlePositionList = new Position[info.cropHandlePositionList.length];
      for (int i = 0; i < info.cropHandlePositionList.length; i++)
      {
        this.cropHandlePositionList[i] = new Position();
        this.cropHandlePositionList[i].x = info.cropHandlePositionList[i].x;
        this.cropHandlePositionList[i].y = info.cropHandlePositionList[i].y;
      }
    }
    else
    {
      this.cropHandlePositionList = null;
    }
    if ((info.adjustHandlePositionList != null) && (info.adjustHandlePositionList.length != 0))
    {
      this.adjustHandlePositionList = new Position[info.adjustHandlePositionList.length];
      for (int i = 0; i < info.adjustHandlePositionList.length; i++)
      {
        this.adjustHandlePositionList[i] = new Position();
        this.adjustHandlePositionList[i].x = info.adjustHandlePositionList[i].x;
        this.adjustHandlePositionList[i].y = info.adjustHandlePositionList[i].y;
      }
    }
    else
    {
      this.adjustHandlePositionList = null;
    }
  }

  /**
   * Ordinals run from 0 for HANDLE_NONE to 12 for HANDLE_ADJUST, and reordering the constants
   * changes them.
   */
  public static enum HandleType
  {
    HANDLE_NONE,
    HANDLE_LEFT_TOP,
    HANDLE_TOP,
    HANDLE_RIGHT_TOP,
    HANDLE_RIGHT,
    HANDLE_RIGHT_BOTTOM,
    HANDLE_BOTTOM,
    HANDLE_LEFT_BOTTOM,
    HANDLE_LEFT,
    HANDLE_ROTATION,
    HANDLE_CENTER,
    HANDLE_OUTLINE,
    HANDLE_ADJUST
  }

  /**
   * AUTO_SHAPE has ordinal 0 and GROUP_SHAPE has 1; trackerType itself is stored as an int.
   */
  public static enum TrackerType
  {
    AUTO_SHAPE,
    GROUP_SHAPE
  }
}
