/*
 * Holds an OLE tree's root storage and an optional pool of open file handles; dispose releases the
 * tree's streams recursively, then closes each pooled handle's file.
 */
package com.tf.fastole2;

import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.StorageEntry;

import java.io.IOException;

/**
 * just a holder of root storage and mainly used for destroy the structure.
 *
 */
public class OleFileSystemImpl implements IOleFileSystem {
    protected OleStorage root;

    private RandomAccessPool openStreams;

    OleFileSystemImpl(final OleStorage root) {
	this(root, null);
    }

    OleFileSystemImpl(final OleStorage root, final RandomAccessPool openStreams) {
	this.root = root;
	this.openStreams = openStreams;
    }

    /**
     * @return root of OleFileSystem.
     */
    @Override
	public StorageEntry getRoot() {
        return root;
    }

    @Override
	public void dispose() {
	// Nulling root after disposal makes a second dispose skip this step, and later getRoot calls
	// return null.
	if (root != null) {
	    root.disposeChildren();
	    root = null;
	}
	if (openStreams != null) {
	    final RandomAccessPool pool = openStreams;
	    final int size = pool.handles.size();
	    // An IOException on one handle is printed and the loop goes on to close the rest.
	    for (int i = 0; i < size; i++) {
		final ThreadFileHandle pooled = (ThreadFileHandle) pool.handles.get(i);
		try {
		    pooled.file.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	    pool.handles = null;
	    openStreams = null;
	}
    }
}
