/*
 * Callback for folder listings: a result with any listing error, or cancellation.
 */
package com.tf.thinkdroid.manager.local.task;

import com.tf.thinkdroid.manager.file.FileEntry;

import java.util.ArrayList;

public interface ListListener {
    public void onResult(ArrayList<FileEntry> fileRoot, Exception error);
    public void onCancelled();
}
