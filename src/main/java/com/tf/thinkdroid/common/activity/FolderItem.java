package com.tf.thinkdroid.common.activity;

import com.tf.thinkdroid.manager.file.FileEntry;

/**
 * Entry of the folder list
 */
public class FolderItem {
    /**
     * Holds the parent folder when the item is an UpDirectoryEntry.
     */
    FileEntry file;
}
