/*
 * Extends the native document contract with the write module's total page count and
 * layout-in-progress state. It adds callbacks for layout progress, page changes, find and replace
 * runs, shape and chart edits, and an internal clip range.
 */
package com.tf.thinkdroid.write.ni;

import com.tf.ni.NativeDocument;

public abstract interface WriteDocument extends NativeDocument
{
  public abstract int getTotalPageCount();

  public abstract boolean isLayouting();

  public abstract void onChartCloned(int chartObjectNumber, int chartWidth);

  public abstract void onChartInserted(int objId, int width);

  public abstract void onFindFinished(int foundCount, int rangeEnd);

  public abstract void onFindStarted(int rangeStart);

  public abstract void onLayoutEnded(int pageNumber, int totalPageCount);

  public abstract void onLayoutStarted(int pageNumber);

  public abstract void onLayouting(int pageNumber, boolean isLaidOut);

  public abstract void onPageChanged(int currentPageNumber);

  public abstract void onReadyInternalClip(int start, int end);

  public abstract void onReplaceFinished(int replacedCount, int rangeEnd);

  public abstract void onReplaceStarted();

  public abstract void onShapeChanged(int shapeIndex, int pageIndex);

  public abstract void onShapeGrouped(int shapeIndex, int pageIndex);

  public abstract void onShapeInserted(int shapeIndex, int pageIndex);

  public abstract void onShapeSelected(int shapeIndex, int pageIndex);

  public abstract void onShapeUngrouped(int shapeIndex, int pageIndex);

  /**
   * setLayouting and setTotalPageCount are the setters matching isLayouting and getTotalPageCount,
   * so an implementation holds both values as state.
   */
  public abstract void setLayouting(boolean layouting);

  public abstract void setTotalPageCount(int totalPageCount);
}
