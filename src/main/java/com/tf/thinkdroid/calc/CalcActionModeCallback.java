/*
 * Drives the contextual action bar shown while cells or shapes are selected in the viewer
 * activity. onCreateActionMode pins the action bar visible, inflates the menu and picks which
 * items show based on whether shapes are selected and whether the device is a tablet.
 * onDestroyActionMode undoes this: it hides the cell highlight, clears the shape tracker and drops
 * the activity's actionMode reference. onActionItemClicked sends copy, share and freeze to the
 * activity's registered actions and then ends the mode through activity.actionMode, so that field
 * must hold the running mode while it is open.
 */
package com.tf.thinkdroid.calc;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ShapeContainer;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.util.ActivityUtil;

/**
 * CalcActionModeCallback is used to implement ActionMode for selection mode.
 */
final class CalcActionModeCallback implements ActionMode.Callback {
	protected final CalcViewerActivity activity;
	
	public CalcActionModeCallback(CalcViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		// Returning false tells the framework the menu was not changed, so the visibility and
		// titles set in onCreateActionMode stay as they are for the whole mode.
		return false;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode mode) {
		activity.fullScreener.setAlwaysShowActionBar2(false);

		// The selectionMode-off event is sent only when the book view still has its selection-mode
		// flag set.
		if(activity.bookView.selectionModeFlag) {
			activity.propertyChange(CVMutableEvent.obtain(this, "selectionMode", null, Boolean.FALSE));
		}
		
		activity.bookView.setCellSelectionVisible(false);
		
		activity.getCurrentBookView().setShapeTrackerTarget(null);
		// onActionItemClicked ends the mode through this field, so it is cleared here once the
		// mode is gone.
		activity.actionMode = null;
		
		activity.updateUnfreezeMenu();
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		activity.fullScreener.setAlwaysShowActionBar2(true);

		mode.getMenuInflater().inflate(R.menu.calc_actionmode, menu);

		// A selection of at least one shape takes precedence over cells: the cell highlight is
		// hidden and the copy and freeze items are removed.
		if((activity.getShapeSelection() != null) && (activity.getShapeSelection().size() != 0)) {
			activity.bookView.setCellSelectionVisible(false);
			
			menu.findItem(R.id.calc_actionmode_copy).setVisible(false);
			menu.findItem(R.id.calc_actionmode_freeze).setVisible(false);
		} else {
			// With no shapes selected, phones get copy without freeze, while tablets get both.
			if(!ActivityUtil.isTablet(activity)) {
				activity.bookView.setCellSelectionVisible(true);

				menu.findItem(R.id.calc_actionmode_copy).setVisible(true);
				menu.findItem(R.id.calc_actionmode_freeze).setVisible(false);
			} else {
				activity.bookView.setCellSelectionVisible(true);
				
				menu.findItem(R.id.calc_actionmode_copy).setVisible(true);
				menu.findItem(R.id.calc_actionmode_freeze).setVisible(true);
			}
		}
		if(activity.document.getActiveSheet() != null) {
			// The freeze item's title follows the active sheet's current frozen state, so the same
			// item either freezes or unfreezes panes.
			if(activity.document.getActiveSheet2().isFrozen()) {
				menu.findItem(R.id.calc_actionmode_freeze).setTitle(activity.getResources().getString(R.string.calc_unfreeze_panes));
			} else {
				menu.findItem(R.id.calc_actionmode_freeze).setTitle(activity.getResources().getString(R.string.calc_freeze_panes));
			}
		}

		//share
		if(!ActivityUtil.isTablet(activity)) {
			// Share is offered only on tablets.
			menu.findItem(R.id.calc_actionmode_share).setVisible(false);
		} else {
			menu.findItem(R.id.calc_actionmode_share).setVisible(true);
		}
		return true;
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		if(item.getItemId() == R.id.calc_actionmode_copy) {
			activity.getAction(R.id.calc_act_copy_to_clipboard).action(null);
			activity.actionMode.finish();
			return true;
		} else if(item.getItemId() == R.id.calc_actionmode_share) {
			final ShapeContainer shapeSelection = activity.getShapeSelection();
			
			// Shapes win for share. Without them, a selection that passes isSingleRangeOf goes to
			// the sheet-share action, and any other selection goes to the cell-share action.
			if((shapeSelection != null) && (shapeSelection.size() > 0)) {
				activity.getAction(R.id.calc_act_shared_shape).action(null);
			} else {
				final CVSheet sheet = activity.getDocument().getActiveSheet2();
				if(sheet.getSelection().isSingleRangeOf(sheet.getWorkbook())) {
					activity.getAction(R.id.calc_act_shared_sheet).action(null);
				} else {
					activity.getAction(R.id.calc_act_shared_cell).action(null);
				}
			}
			activity.actionMode.finish();
			return true;
		} else if(item.getItemId() == R.id.calc_actionmode_freeze) {
			activity.getAction(R.id.calc_act_freeze_panes).action(null);
			activity.actionMode.finish();
		}
		return false;
	}
}
