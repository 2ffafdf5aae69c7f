package com.tf.fastole2;

import com.seltatec.ole.Entry;
import com.seltatec.ole.StorageEntry;

/**
 * Common base for storages and streams; holds the directory entry and the parent storage, which is
 * null for the root.
 */
public abstract class OleEntryBase implements Entry {
    /**
     * directory entry describing this entry
     */
    protected DirectoryEntry directoryEntry;

    /**
     * parent storage
     */
    protected StorageEntry parentStorage;


    OleEntryBase(final DirectoryEntry entry, final StorageEntry parentStorage) {
        directoryEntry = entry;
        this.parentStorage = parentStorage;
    }

    /**
     * @return name of file or storage
     */
    @Override
    public String getName() {
        return directoryEntry.name;
    }

    /**
     * @return parent storage that contains this entry; if root, returns null
     */
    @Override
    public StorageEntry getParent() {
        return parentStorage;
    }

	/**
	 * Package-private access to the underlying directory entry for the reader classes.
	 */
	final DirectoryEntry getDirectoryEntry() {
		return directoryEntry;
	}

}
