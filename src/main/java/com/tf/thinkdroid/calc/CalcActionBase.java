package com.tf.thinkdroid.calc;

import android.view.MenuItem;

import com.tf.thinkdroid.calc.ctrl.ControllerListener;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The base class which implements the action area controller.<br>
 * The action state follows the given list of CalcControl objects, while
 * isEnabled() follows whether the document is fully loaded.
 */
public abstract class CalcActionBase extends ActionItem implements ControllerListener {
	/**
	 * May be null or contain nulls; both mean that slot has no control.
	 */
	protected CalcControl[] actions; // controls related to ActionItem

	public CalcActionBase(TFActivity activity, int actionId) {
		this(activity, actionId, null); // null means no controls
	}

	public CalcActionBase(TFActivity activity, int actionId, CalcControl[] actions) {
		super(activity, actionId);
		this.actions = actions;

		if(this.actions != null) {
			for (int index = 0; index < this.actions.length; index++) {
				if (this.actions[index] == null) {
					continue;
				}
				// Each non-null control reports state changes back through updateActionState.
				this.actions[index].addListener(this);
			}
		}
	}

	public final CalcViewerActivity getCalcActivity() {

		return (CalcViewerActivity)super.getActivity();
	}

	@Override
	public void onPrepareMenuItem(MenuItem item) {

		item.setEnabled(isEnabled());
	}
	
	@Override
	public boolean isEnabled() {
		
		CalcViewerActivity calcViewerActivity = (CalcViewerActivity)super.getActivity();

		// Returns false with no activity, so menu items stay disabled until the document is fully
		// loaded.
		return calcViewerActivity != null ? calcViewerActivity.fullyLoaded : false;
	}

	/** ControllerListener interface method */
	@Override
	public final void onUpdate() {

		// disabled if any control is not available
		if(actions != null) {
			for (int acdsIndex = 0; acdsIndex < actions.length; acdsIndex++) {
				// One unavailable control disables the action; null entries are skipped.
				if ((null != actions[acdsIndex]) && !actions[acdsIndex].isEnabled()) {
					((CalcViewerActivity)super.getActivity()).setActionEnabled(getActionID(), false);
					return;
				}
			}
		}
		// enabled if there are no controls or all of them are available
		((CalcViewerActivity)super.getActivity()).setActionEnabled(getActionID(), true);
	}
}
