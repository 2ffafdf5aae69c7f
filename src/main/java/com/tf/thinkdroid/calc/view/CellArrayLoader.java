/*
 * Fills a window of column spans, one per consecutive index, from the sheet's column model.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.thinkdroid.calc.util.IndexedWindow;

public final class CellArrayLoader extends IndexedWindow
{
  private CVSheet sheet;

  @Override
  protected final void fillBuffer(Object[] arr, int idx, int end)
  {
	// Slot i receives the span found for index idx + i, and size() rather than end bounds the
	// loop.
	OutlineRange[] ranges = (OutlineRange[]) arr;
	ColumnList helper = ((ColumnList) sheet.getColumnModel());
	int len = size();
	for (int i = 0; i < len; i++, idx++)
	  ranges[i] = helper.findSpan(idx);
  }

  @Override
  protected final Object[] allocateBuffer(int size)
  {
	return new OutlineRange[size];
  }

  public final void loadRange(CVSheet sheet, int start, int size)
  {
	// The sheet is stored first because fillBuffer reads it.
	this.sheet = sheet;
	super.setRange(start, size);
  }
}
