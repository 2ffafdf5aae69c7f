/*
 * Delayed step of save-and-send. If the action manager exists it sends the original document, then
 * it resets action.save.send to false in every case, so a later save in $16 finds no send pending.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;

class AbstractWriteActivity$16$1 implements Runnable {
	AbstractWriteActivity$16$1(AbstractWriteActivity$16 parent, ApplicationContext appContext) {
		this.parent = parent;
		this.appContext = appContext;
	}

	public void run() {
		if (this.parent.outer.mWriteActionManager != null) {
			this.parent.outer.mWriteActionManager.sendOriginalDocument();
		}

		this.appContext.setData("action.save.send", new ContextData(Boolean.valueOf(false)));
	}

	final AbstractWriteActivity$16 parent;
	final ApplicationContext appContext;
}
