/*
 * Extends the read-only storage with setters and adders. A new storage takes a name and a CLSID, a
 * new stream takes a name and a binary, and the copy methods bring entries over from another
 * storage.
 */
package com.seltatec.ole;

import com.seltatec.io.RoBinary;

/**
 * A storage that new storages and streams can be added to.
 */
public interface WritableStorageEntry extends StorageEntry {

    void setCLSID(byte[] clsid);

    WritableStorageEntry addStorageEntry(String name, byte[] clsid);

    StreamEntry addStreamEntry(String name, RoBinary binary);

    /** copies the given storage and all it holds into this storage */
    WritableStorageEntry copyStorageFrom(StorageEntry storage);

    /** copies the given stream into this storage */
    StreamEntry copyStreamFrom(StreamEntry stream);
}
