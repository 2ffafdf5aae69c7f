/*
 * Click handler for an exit dialog button that behaves like $10, except that action 9999014 gets
 * Boolean true as its argument. That argument is the only difference between the two handlers.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.tf.thinkdroid.write.ni.action.IWriteActionManager;

class AbstractWriteActivity$11 implements OnClickListener {
	AbstractWriteActivity$11(AbstractWriteActivity activity, Dialog dialog, IWriteActionManager manager) {
		this.outer = activity;
		this.exitDialog = dialog;
		this.actionManager = manager;
	}

	public void onClick(View view) {
		this.exitDialog.dismiss();
		outer.finishing = true;
		outer.mSaved = true;
		this.actionManager.performAction(9999014, Boolean.valueOf(true));
	}

	final AbstractWriteActivity outer;
	final Dialog exitDialog;
	final IWriteActionManager actionManager;
}
