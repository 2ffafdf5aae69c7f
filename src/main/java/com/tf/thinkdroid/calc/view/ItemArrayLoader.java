package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.util.ArrayLoader;

public final class ItemArrayLoader extends ArrayLoader
{
  private CVSheet sheet;

  @Override
  protected final void fillArray(Object[] arr, int idx, int count)
  {
	Cell[] ranges = (Cell[]) arr;
	int len = getCount();
	// One row-info cell per index, starting at idx, is filled for getCount() entries.
	for (int i = 0; i < len; i++, idx++)
	  ranges[i] = sheet.getRowInfo(idx);
  }

  @Override
  protected final Object[] newArray(int size)
  {
	return new Cell[size];
  }

  public final void loadRange(CVSheet sheet, int start, int count)
  {
	this.sheet = sheet;
	// The sheet is stored before loading because fillArray reads it.
	super.loadRange(start, count);
  }
}
