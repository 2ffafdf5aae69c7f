package com.seltatec.ole;

/**
 * A storage (directory) of an OLE2 compound file.
 */
public interface StorageEntry extends Entry {

    /** @return CLSID of this storage (16 bytes) */
    byte[] getCLSID();

    /** @return the child entry of the given name, or null */
    Entry getEntry(String name);

    /** @return the names of the child entries */
    String[] getEntryNames();

    /** @return the property set stored in the named child stream, or null */
    PropertySet getPropertySet(IOleFileSystem fileSystem, String name);
}
