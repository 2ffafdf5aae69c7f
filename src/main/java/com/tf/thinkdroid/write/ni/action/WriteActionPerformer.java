/*
 * Adapts popup and action-bar callbacks to the write activity. Each perform method checks that the
 * activity is an AbstractWriteActivity and hands the id, plus any extras, intent or int array, to
 * that activity's WriteActionManager; for any other activity it does nothing.
 */
package com.tf.thinkdroid.write.ni.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tf.thinkdroid.common.spopup.PopupAction;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * Forwards popup menu and action bar actions to the write activity's action manager.
 */
public class WriteActionPerformer implements PopupAction {

	@Override
	public void performAction(Activity activity, int itemId) {
		if (activity instanceof AbstractWriteActivity) {
			((AbstractWriteActivity) activity).getWriteActionManager().performAction(itemId);
		}
	}

	@Override
	public void performActionWithExtras(Activity activity, Object itemExtras, int itemName) {
		if (activity instanceof AbstractWriteActivity) {
			((AbstractWriteActivity) activity).getWriteActionManager().performAction(itemName, itemExtras);
		}
	}

	/**
	 * Same forwarding, but with an Intent, which selects a different performAction overload.
	 */
	public void performActionWithExtras(Activity activity, int menu, Intent data) {
		if (activity instanceof AbstractWriteActivity) {
			((AbstractWriteActivity) activity).getWriteActionManager().performAction(menu, data);
		}
	}

	public void performTableInputAction(Activity activity, int menu, int[] m) {
		if (activity instanceof AbstractWriteActivity) {
			((AbstractWriteActivity) activity).getWriteActionManager().performAction(menu, m);
		}
	}
	
	/**
	 * No item is ever reported as selected, and the two update methods below leave the view
	 * unchanged.
	 */
	public boolean isItemSelected(View view, Activity activity) {
		return false;
	}
	
	public void updateEnabledItem(View view, Activity activity) {
	}

	public void updateSelectedItem(View view, Activity activity) {	
	}
}
