package com.tf.thinkdroid.manager.file;

/**
 * Callback passed to copyFile, called as each file is copied.
 */
public interface FileOperationListener{
	
	/**
	 * 파일 하나의 작업이 완료 되었음을 알림
	 */
	void onFileCopied();

}
