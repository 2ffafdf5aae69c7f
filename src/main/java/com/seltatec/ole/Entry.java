package com.seltatec.ole;

/**
 * An entry of an OLE2 compound file: a storage or a stream.
 */
public interface Entry {

    /** @return name of the stream or storage */
    String getName();

    /** @return storage that holds this entry; null for the root */
    StorageEntry getParent();

    /** @return true for a stream, false for a storage */
    boolean isStream();
}
