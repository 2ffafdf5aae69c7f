/*
 * Runs popup actions by looking up the ActionItem registered under an id on an
 * ActionFrameWorkActivity; other activities and unknown ids are ignored.
 */
package com.tf.thinkdroid.spopup;

import android.app.Activity;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.spopup.PopupAction;

/**
 * Calls the action of the given id on the activity directly.
 * 
 * 
 */
public final class SpopupActionPerformer implements PopupAction {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performAction(Activity activity, int actionId) {
		if (activity instanceof ActionFrameWorkActivity) {
			ActionItem item = ((ActionFrameWorkActivity) activity).getAction(actionId);
			if (item != null) {
				// Fires the item as a click with no view attached.
				item.onClick(null);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performActionWithExtras(Activity activity, Object selectedObject, int actionId) {
		if (activity instanceof ActionFrameWorkActivity) {
			ActionItem item = ((ActionFrameWorkActivity) activity).getAction(actionId);
			if (item != null) {
				// The selected object travels in a one-slot ActionExtras that is passed to action
				// instead of onClick.
				ActionExtras extra = new ActionExtras(1);
				ActionItem.setExtraSelected(extra, selectedObject);
				item.action(extra);
			}
		}
	}
}
