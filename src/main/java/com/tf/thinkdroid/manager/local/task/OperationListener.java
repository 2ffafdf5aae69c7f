/*
 * Callbacks from file operations: one changed item, completion, or cancellation.
 */
package com.tf.thinkdroid.manager.local.task;

import com.tf.thinkdroid.manager.file.FileItem;

public interface OperationListener {
    public void onFileChanged(FileItem item);

    public void onFinished();
    
    public void onCancelled();
}
