/*
 * Fills a window of row-info cells for consecutive row indices of a sheet.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.util.IndexedWindow;

public final class ItemArrayLoader extends IndexedWindow
{
  private CVSheet sheet;

  @Override
  protected final void fillBuffer(Object[] arr, int idx, int end)
  {
	// Slot i holds getRowInfo(idx + i), and the loop length comes from size(), not from end.
	Cell[] ranges = (Cell[]) arr;
	int len = size();
	for (int i = 0; i < len; i++, idx++)
	  ranges[i] = sheet.getRowInfo(idx);
  }

  @Override
  protected final Object[] allocateBuffer(int size)
  {
	return new Cell[size];
  }

  public final void loadRange(CVSheet sheet, int start, int count)
  {
	// fillBuffer reads this sheet, so the range must be set through loadRange.
	this.sheet = sheet;
	super.setRange(start, count);
  }
}
