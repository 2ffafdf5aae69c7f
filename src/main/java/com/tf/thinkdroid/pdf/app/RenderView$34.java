/*
 * A Handler bound to the looper of the thread that creates it, driving an upload progress dialog
 * and toasts keyed on Message.what. Code 1 creates an indeterminate, non-cancelable dialog, 2
 * switches it to a 0–100 bar, and 3 updates the text and bar from arg1. Code 4 toasts the string
 * resource in arg2 and code 5 toasts the finish message; both dismiss the dialog only when arg1 is
 * 1. Code 6 dismisses the dialog and reports cancellation, and other codes are ignored. Codes 2,
 * 3, 6, and 4 or 5 with arg1 of 1, need an earlier 1, because the dialog field is null until then.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.NumberFormat;

final class RenderView$34 extends Handler {
	/**
	 * Created by message 1 and reused by every later message.
	 */
	private ProgressDialog progressDialog;
	final RenderView renderView;

	RenderView$34(RenderView paramRenderView) {
		super();
		this.renderView = paramRenderView;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		Resources localResources = this.renderView.context.getResources();
		if (paramMessage.what == 1) {
			this.progressDialog = ProgressDialog.show(this.renderView.context,
					localResources.getString(R.string.tfp_app_name),
					localResources.getString(R.string.tfp_msg_uploader_prepared),
					true, false);
		} else if (paramMessage.what == 2) {
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.setMax(100);
			this.progressDialog.setMessage(localResources
					.getString(R.string.tfp_msg_uploader_uploading));
			this.progressDialog.setProgress(0);
		} else if (paramMessage.what == 3) {
			// arg1 is a percentage from 0 to 100, and dividing by 100 gives the percent formatter
			// a fraction: 42 becomes 0.42, shown as "42%" in English locales.
			this.progressDialog.setMessage(localResources.getString(R.string.tfp_msg_uploader_uploading)
					+ (NumberFormat.getPercentInstance().format(paramMessage.arg1 / 100.0F)));
			this.progressDialog.setProgress(paramMessage.arg1);
		} else if (paramMessage.what == 4) {
			if (paramMessage.arg1 == 1)
				this.progressDialog.dismiss();
			Toast.makeText(this.renderView.context, localResources.getString(paramMessage.arg2),
					Toast.LENGTH_SHORT).show();
		} else if (paramMessage.what == 5) {
			if (paramMessage.arg1 == 1)
				this.progressDialog.dismiss();
			Toast.makeText(this.renderView.context, 
					localResources.getString(R.string.tfp_msg_uploader_finish),
					Toast.LENGTH_SHORT).show();
		} else if (paramMessage.what == 6) {
			this.progressDialog.dismiss();
			Toast.makeText(this.renderView.context, 
					localResources.getString(R.string.tfp_msg_uploader_cancelled),
					Toast.LENGTH_SHORT).show();
		}
	}
}
