package com.tf.common.framework.documentloader;

import com.tf.common.api.Resettable;
import com.seltatec.document.DocumentError;

/**
 * 문서 로딩 결과를 나타낸다.
 * 
 */
public final class DocumentImportResult extends DocumentError {
	/** whether the document was imported (the first constructor argument) */
	public final boolean succeeded;
	/** the document state whose DocumentContext the result belongs to */
	public final Resettable contextId;

	/**
	 * Carries the outcome of one import; the error type holds codes such as 1001 or 10000.
	 */
	public DocumentImportResult(boolean recoverable, Resettable state, int docType, int errorType, Throwable error) {
		super(recoverable, state, docType, errorType, error);
		this.succeeded = recoverable;
		this.contextId = state;
	}
}
