package com.tf.thinkdroid.common.activity;

/**
 * Entry that leads to the parent folder
 */
public final class UpDirectoryEntry extends FolderItem {

    /**
     * Marks the row leading to the parent folder, and FolderListAdapter checks for this subtype.
     */
    public UpDirectoryEntry() {
        super();
    }
}
