/*
 * Implements the DRM document checks for the outer activity. With no session manager both answer
 * false, and DRM means the session reports file type 15.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.document.DrmDocument;

class AbstractWriteActivity$1 implements DrmDocument {

	AbstractWriteActivity$1(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public boolean needSaved() {
		// Unsaved means modified, new, opened from a template, or the view still in free-draw
		// mode.
		return this.outer.documentSessionManager != null && (this.outer.documentSessionManager.isModified() || this.outer.documentSessionManager.isNewFile() || this.outer.documentSessionManager.isTemplateFile() || this.outer.writeView.isFreedrawMode());
	}

	public boolean isDRMFile() {
		return this.outer.documentSessionManager != null && this.outer.documentSessionManager.getFileType() == 15;
	}

	final AbstractWriteActivity outer;
}
