/*
 * Callbacks for when a selection is cleared or a single entry is selected.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.file.FileEntry;

public interface SelectionListener {
    public void onClearSelection();
    public void onItemSelected(FileEntry item);
}
