/*
 * Runs once the file copy is complete, writing the viewer's modified annotations into the copy's
 * path.
 */
package com.tf.thinkdroid.pdf.app;

import java.io.File;

/**
 * Finishes the copy made for printing a document whose annotations were changed: the changed
 * annotations are written into the copy, so that the print shows them; the open document stays.
 */
final class CopyListener implements FileCopyListener {
	private final RenderScreen screen;

	CopyListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onFileCopied(File src, File dest) {
		try {
			screen.renderView.saveModifiedAnnots(dest.getPath(), true, false);
		} catch (Exception e) {
			// Any failure while saving is reported to the user as an alert and not passed back to
			// the copier.
			UiUtils.showAlertFromResource(screen, R.string.tfp_err_operation_failed, false, false);
		}
	}
}
