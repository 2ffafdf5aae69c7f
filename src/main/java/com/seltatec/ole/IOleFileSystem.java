package com.seltatec.ole;

import com.seltatec.io.DocumentDisposable;

/**
 * An opened OLE2 compound file. The factory stores it in the session ("session.importFileSystem"),
 * whose close disposes it.
 */
public interface IOleFileSystem extends DocumentDisposable {

    /** @return the root storage */
    StorageEntry getRoot();

    /** releases the tree and the streams it holds open */
    @Override
    void dispose();
}
