package com.tf.thinkdroid.write.ni.viewer;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;
import com.tf.thinkdroid.write.ni.R;

class AbstractWriteActivity$14 implements Runnable {
	AbstractWriteActivity$14(AbstractWriteActivity outerActivity, AbstractWriteActivity activity, String targetPath) {
		this.outer = outerActivity;
		this.activity = activity;
		this.targetPath = targetPath;
	}

	/**
	 * Shows the saved-to toast, then has the media store scan the new file. The toast reads
	 * mTargetPath from the activity, while the scan and notifications use the captured targetPath.
	 * Branonia and SDK listeners are told only when those callers are active.
	 */
	public void run() {
		this.outer.getWriteUIManager().showToastMessage(String.format(this.outer.getString(R.string.msg_saved_to), new Object[] { this.outer.mTargetPath }));
		MediaStoreUtil.scanPath(this.activity, this.targetPath);
		if (ActivityUtil.isCalledFromBranonia(this.activity)) {
			BranoniaConnect.notifySaveCompleted(this.activity, this.targetPath);
		}

		if (LordedorActivity.mSdkConfig.isSDKInterface) {
			OfficeSDKBroadCastUtil.onSaved(this.activity, this.targetPath, this.targetPath);
		}

	}

	final AbstractWriteActivity outer;
	final AbstractWriteActivity activity;
	final String targetPath;
}
