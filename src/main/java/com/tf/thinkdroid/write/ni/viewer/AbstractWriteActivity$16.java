/*
 * Runs after a save completes. It stores a thumbnail, and for saves that are not online it reports
 * where the file went, labels the action bar, queues any requested send and notifies outside
 * callers. Last, it ends the activity if a finish was pending.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;
import com.tf.thinkdroid.write.ni.R;

class AbstractWriteActivity$16 implements Runnable {
	AbstractWriteActivity$16(AbstractWriteActivity outerActivity, AbstractWriteActivity activity, boolean isBoardFile2, String fileName2, String targetPath, String originalPath) {
		this.outer = outerActivity;
		this.activity = activity;
		this.isBoardFile2 = isBoardFile2;
		this.fileName2 = fileName2;
		this.targetPath = targetPath;
		this.originalPath = originalPath;
	}

	public void run() {
		this.outer.saveThumbnail();
		if (this.outer.documentSessionManager != null && !this.outer.documentSessionManager.isSaveOnline()) {
			// Board files show fileName2 in the toast, and other files show the full target path.
			this.activity.getWriteUIManager().showToastMessage(String.format(this.activity.getString(R.string.msg_saved_to), new Object[]{this.isBoardFile2?this.fileName2:this.targetPath}));
			this.outer.getActionbarManager().addLabel(this.outer.getDocumentSessionManager().getFilename());
			ApplicationContext appContext = ApplicationContext.get(this.activity);
			if (appContext.getBoolean("action.save.send")) {
				// The send is delayed by 1000 ms on the activity's handler, and $16$1 clears the
				// flag once it runs.
				this.activity.getHandler().postDelayed(new AbstractWriteActivity$16$1(this, appContext), 1000L);
			}

			if (ActivityUtil.isCalledFromBranonia(this.activity)) {
				BranoniaConnect.notifySaveCompleted(this.activity, this.targetPath);
			}

			// SDK listeners receive both the path the document came from and the path it was saved
			// to.
			if (LordedorActivity.mSdkConfig.isSDKInterface) {
				OfficeSDKBroadCastUtil.onSaved(this.activity, this.originalPath, this.targetPath);
			}
		}

		// Set by the exit dialog handlers before saving. This check runs even for online saves, so
		// the activity still closes after them.
		if (this.outer.finishing) {
			this.outer.finishImpl();
		}

	}

	final AbstractWriteActivity outer;
	final AbstractWriteActivity activity;
	final boolean isBoardFile2;
	final String fileName2;
	final String targetPath;
	final String originalPath;
}
