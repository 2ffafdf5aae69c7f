package com.tf.common.framework.documentloader;

/**
 * 문서 로딩 결과를 통지 받는다.
 * 
 */
public interface DocumentImportResultListener {
	/**
	 * Called once per import; exceptions thrown here are logged and ignored.
	 */
	public void onImportResult(DocumentImportResult importResult);
}
