/*
 * Handles confirming an in-place save of the open document. A document backed by a temp file goes
 * to save-as instead. Otherwise the target path may come from the intent's real-path extra, and a
 * read-only or missing file ends in an alert. On success it writes the annotations and thumbnail
 * and shows the saved toast. It then closes the document, or closes it and continues with a
 * pending intent, or leaves it open.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

final class RenderView$53 implements DialogInterface.OnClickListener {
	final RenderView renderView;
	final boolean closeMode;
	final boolean closeAfterSave;
	final Intent intent;

	RenderView$53(RenderView paramRenderView, boolean closeMode,
			boolean closeAfterSave, Intent intent) {
		this.renderView = paramRenderView;
		this.closeMode = closeMode;
		this.closeAfterSave = closeAfterSave;
		this.intent = intent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any document held in a temp file goes through save-as rather than an in-place save.
		if (this.renderView.docState.tempFile != null) {
			((RenderScreen) this.renderView.context)
					.showSaveAs(true, this.closeMode);
			return;
		}
		String realPath = ((RenderScreen) this.renderView.context)
				.getIntent().getStringExtra("local_contenturi_realpath");
		// The extra is consumed once: filePath is overwritten and the extra removed, so later
		// saves use docState.filePath as it stands.
		if (realPath != null) {
			this.renderView.docState.filePath = realPath;
			((RenderScreen) this.renderView.context)
					.getIntent().removeExtra("local_contenturi_realpath");
		}
		File file = new File(this.renderView.docState.filePath);
		// canWrite is false for both read-only and missing files, and exists() tells them apart: a
		// read-only file offers save-as (OK) or close (Cancel), while a missing one only shows an
		// error.
		if (!file.canWrite()) {
			if (file.exists()) {
				AlertDialog.Builder readOnlyError = new AlertDialog.Builder(
						this.renderView.context);
				readOnlyError.setTitle(R.string.tfp_app_name);
				readOnlyError.setMessage(R.string.tfp_err_read_only_file);
				readOnlyError.setPositiveButton(R.string.tfp_misc_ok,
						new RenderView$53$1(this));
				readOnlyError.setNegativeButton(R.string.tfp_misc_cancel,
						new RenderView$53$2(this));
				readOnlyError.show();
				return;
			}
			UiUtils.showAlertFromResource(this.renderView.context,
					R.string.tfp_err_file_not_exist, false, false);
			return;
		}
		try {
			// The thumbnail is saved only after the annotations are written; an exception in
			// either skips the toast and the close.
			this.renderView.saveModifiedAnnots(this.renderView.docState.filePath,
					true, false);
			this.renderView.saveThumbnail();
			String message = this.renderView.context.getString(
					R.string.msg_saved_to);
			message = String.format(message, new Object[] { file
							.getPath() });
			Toast.makeText(this.renderView.context, message,
					Toast.LENGTH_SHORT).show();
			// closeAfterSave takes precedence over intent; with an intent the document is closed
			// with false before the new intent is handed to onNewIntentContinued.
			if (this.closeAfterSave) {
				this.renderView.closeDoc(this.closeMode);
			} else if (this.intent != null) {
				this.renderView.closeDoc(false);
				((RenderScreen) this.renderView.context)
						.onNewIntentContinued(this.intent, true);
			}
		} catch (Exception fileOpError) {
			UiUtils.showAlertFromResource(this.renderView.context,
					R.string.tfp_err_operation_failed, false, false);
		}
	}
}
