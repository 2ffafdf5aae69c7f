/*
 * Declares the callbacks a document session reports to: session start, and import stages
 * identified by a Resettable component. It also declares import errors carrying an action, an
 * error code and a Throwable, and a save that begins and then either completes, with its document
 * context and flags, or is cancelled.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;

/**
 * Receives session events and logging of document components.
 */
public interface LogSink {

    public void onSessionStart();

    public void onBeforeImport(Resettable libComponent);
    
    public void onFirstShown(Resettable libComponent);
    
    public void onModelLoadCompleted(Resettable libComponent);
	
    /*
     * Logging functions.
     */
    public void beginSave(Resettable libComponent, String categoryName, String action, boolean newFile);
    public void onImportError(Resettable libComponent, String action, int errorCode, Throwable errorMessage);
    public void completeSave(DocumentContext docContext, String categoryName, String action,  
    		int doctypeAndDevicetype,  
    		boolean isOpenEvent, boolean isManuallySaved, boolean isPPTv3);
	
    public void cancelSave();

}
