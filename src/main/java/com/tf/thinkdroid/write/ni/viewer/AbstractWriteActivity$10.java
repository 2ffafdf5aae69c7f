/*
 * Click handler for an exit dialog button. It dismisses the dialog, marks the activity as
 * finishing and saved, then runs action 9999014 with no argument.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.tf.thinkdroid.write.ni.action.IWriteActionManager;

class AbstractWriteActivity$10 implements OnClickListener {
	AbstractWriteActivity$10(AbstractWriteActivity activity, Dialog dialog, IWriteActionManager manager) {
		this.outer = activity;
		this.exitDialog = dialog;
		this.actionManager = manager;
	}

	public void onClick(View view) {
		this.exitDialog.dismiss();
		// The flags are set before the action runs, and the $16 save-completion runnable later
		// reads finishing to call finishImpl.
		outer.finishing = true;
		outer.mSaved = true;
		this.actionManager.performAction(9999014);
	}

	final AbstractWriteActivity outer;
	final Dialog exitDialog;
	final IWriteActionManager actionManager;
}
