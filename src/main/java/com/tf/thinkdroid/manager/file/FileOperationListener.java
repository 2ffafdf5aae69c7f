package com.tf.thinkdroid.manager.file;

/**
 * Completion callback passed to createFile, called when the file work is done.
 */
public interface FileOperationListener{
	
	/**
	 * file 작업이 모두 완료 되었음을 알림 
	 */
	void onFinish();

}
