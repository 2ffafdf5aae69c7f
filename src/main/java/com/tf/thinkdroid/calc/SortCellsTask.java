/*
 * AsyncTask that sorts the activity's autofilter range in the background; the first Boolean
 * parameter gives the direction, with true meaning ascending. Out-of-memory and other failures are
 * reported through the activity's error dialog or a toast. After any sort attempt, cellContent and
 * autofilterConditionChanged events are fired so views refresh whether or not the sort succeeded.
 */
package com.tf.thinkdroid.calc;

import android.os.AsyncTask;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import java.lang.ref.SoftReference;

public final class SortCellsTask extends AsyncTask{

	final CalcViewerActivity activity;
	CalcViewerActivity viewer;
	SoftReference buffer;

	public SortCellsTask(CalcViewerActivity activity, CalcViewerActivity viewer) {
		super();
		this.activity = activity;
		this.viewer = viewer;
		buffer = new SoftReference(new int[102400]);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be given Boolean arguments, because the parameter array is cast to
		// Boolean[].
		return applySort((Boolean[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
	}

	private Void applySort(Boolean... params){
		final FilterCondition filterCondition = activity.filterContext.context;
		final CVSheet sheet = filterCondition.getSheet();
		final CellRange filterdRange = filterCondition.getRange();
		SheetRegion selection = new SheetRegion(sheet.getSheetIndex(), filterdRange);
		// With no filtered range, the task returns without sorting and without firing refresh
		// events.
		if (filterdRange == null) {
			return null;
		}
		try {
			boolean sortAscending = params[0].booleanValue();
			activity.filterContext.applyToCell(sortAscending);
			//success
		} catch (OutOfMemoryError oome) {
			activity.showOomError(
					activity.getResources().getString(R.string.tfcalc),
					false);
		} catch (NonSortableException cee) {
			String errorType = cee.getMessage();
			// Only the INVALID_MERGED_CELL message produces a toast; other NonSortableException
			// messages pass silently.
			if (errorType.equals("INVALID_MERGED_CELL")) {
				activity.showToast(activity.getString(R.string.calc_msg_requires_identical_sized_cells), false);
			}
		} catch (Throwable t){
			// Any other failure shows the same message as out-of-memory.
			activity.showOomError(activity.getResources().getString(R.string.tfcalc), false);
		}

		// The refreshed region is the filtered range on the filter condition's sheet.
		activity.propertyChange(CVMutableEvent.obtain(this, "cellContent", null, selection));
		activity.propertyChange(CVMutableEvent.obtain(this, "autofilterConditionChanged", null, null));
		return null;
	}


}
