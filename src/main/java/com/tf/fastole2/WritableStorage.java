/*
 * Writable storage node. Adding a child creates a fresh DirectoryEntry with no sibling or child
 * links and start sector 0, registers it with this storage's directory entry, and appends the
 * matching wrapper to children. copyStorageFrom and copyStreamFrom build deep copies from any
 * StorageEntry tree by repeating these adds.
 */
package com.tf.fastole2;

import org.apache.poi.hpsf.ClassID;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableStorageEntry;

public final class WritableStorage extends OleStorage implements WritableStorageEntry {
  WritableStorage(DirectoryEntry dirEntry, StorageEntry parentStorage) {
    super(dirEntry, parentStorage);
  }
  @Override
  public final void setCLSID(byte[] b) {
    // ClassID takes 16 bytes of b from index 0.
    directoryEntry.clsid = new ClassID(b, 0);
  }
  @Override
  public final WritableStorageEntry addStorageEntry(String s, byte[] clsID) {
    DirectoryEntry dirEntry = new DirectoryEntry();
    dirEntry.name = s;
    dirEntry.type = (byte) 1;
    dirEntry.color = (byte) 1;
    dirEntry.size = 0;
    dirEntry.childSid = -1;
    dirEntry.leftSid = -1;
    dirEntry.rightSid = -1;
    dirEntry.startSector = 0;
    dirEntry.clsid = new ClassID(clsID, 0);
    directoryEntry.addChild(dirEntry);
    WritableStorage entry = new WritableStorage(dirEntry, this);
    children.add(entry);
    return entry;
  }
  @Override
  public final StreamEntry addStreamEntry(String s, RoBinary roBinary) {
    // The stream size is taken from the binary's length at the time of adding.
    int streamDataLen = roBinary.length();
    DirectoryEntry dirEntry = new DirectoryEntry();
    dirEntry.name = s;
    dirEntry.type = (byte) 2;
    dirEntry.color = (byte) 1;
    dirEntry.size = streamDataLen;
    dirEntry.childSid = -1;
    dirEntry.leftSid = -1;
    dirEntry.rightSid = -1;
    dirEntry.startSector = 0;
    dirEntry.clsid = new ClassID();
    directoryEntry.addChild(dirEntry);
    OleStream entry = new OleStream(dirEntry, this, roBinary);
    children.add(entry);
    return entry;
  }
  @Override
  public final WritableStorageEntry copyStorageFrom(StorageEntry storageentry) {
	// Works recursively: creates a storage with the source's name and CLSID under this one, then
	// copies each child, descending into nested storages.
	WritableStorageEntry newEntry = addStorageEntry(storageentry.getName(), storageentry.getCLSID());
    String[] childNames = storageentry.getEntryNames();
    for (int i = 0; i < childNames.length; i++) {
      Entry e = storageentry.getEntry(childNames[i]);
      if (e.isStream()) {
        newEntry.copyStreamFrom((StreamEntry) e);
      } else {
        newEntry.copyStorageFrom((StorageEntry) e);
      }
    }
    return newEntry;
  }
  @Override
  public final StreamEntry copyStreamFrom(StreamEntry streamentry) {
    // The new stream is given the source's name and its RoBinary.
    return addStreamEntry(streamentry.getName(), streamentry.getBinary());
  }
}
