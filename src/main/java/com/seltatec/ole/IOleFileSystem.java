package com.seltatec.ole;

/**
 * An opened OLE2 compound file.
 */
public interface IOleFileSystem {

    /** @return the root storage */
    StorageEntry getRoot();

    /** releases the tree and the streams it holds open */
    void dispose();
}
