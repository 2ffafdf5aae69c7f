/*
 * Adapts a DocumentContext to DrmDocument. Its DRM flag becomes isDRMFile and its modified flag
 * becomes needSaved, and each call reads the context at that moment.
 */
package com.tf.thinkdroid.common.nfc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.document.DrmDocument;

public final class ContextDocumentAdapter implements DrmDocument {
	private DocumentContext context = null;

	public ContextDocumentAdapter(DocumentContext context) {
		this.context = context;
	}

	@Override
	public final boolean isDRMFile() {
		return this.context.isDrmFile();
	}

	@Override
	public final boolean needSaved() {
		return this.context.isModified();
	}
}
