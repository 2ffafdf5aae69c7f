/*
 * Serializes the directory as a sequence of 128-byte entries, one per OleEntryBase in list order,
 * then writes the inherited zero padding that fills the last sector. An entry's position in the
 * list is therefore its place in the directory stream.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

final class DirectoryChainBlock extends PaddedBlock {
	
  private List entries;

  DirectoryChainBlock(List entries, int paddingBytes) {
    super(paddingBytes);
    this.entries = entries;
  }

  @Override
  public final void write(OutputStream os) throws IOException {
    try {
      int entryCount = entries.size();
      for (int i = 0; i < entryCount; ++i) {
        DirectoryEntry entry = ((OleEntryBase) entries.get(i)).getDirectoryEntry();
        // A fresh zeroed buffer is used for each entry, so bytes not written explicitly, such as
        // 126 and 127, stay zero.
        byte[] tBuf = new byte[128];
        int tPos = 0;
        char[] nameChars = entry.name.toCharArray();
        // At most 31 UTF-16 units are kept, so at least one zero unit always ends the 64-byte name
        // field.
        int n = nameChars.length < 31 ? nameChars.length : 31;
        int k = 0;
        while (k < n) {
          LittleEndianBytes.writeShort(tBuf, tPos, (short) nameChars[k]);
          ++k;
          tPos += 2;
        }
        while (k < 32) {
          LittleEndianBytes.writeShort(tBuf, tPos, (short) 0);
          ++k;
          tPos += 2;
        }
        // The name length is counted in bytes and includes the terminator: "Root Entry" has 10
        // chars, giving (10 + 1) * 2 = 22.
        LittleEndianBytes.writeShort(tBuf, 64, (short) ((n + 1) * 2));
        tBuf[66] = entry.type;
        tBuf[67] = entry.color;
        LittleEndianBytes.writeInt(tBuf, 68, entry.leftSid);
        LittleEndianBytes.writeInt(tBuf, 72, entry.rightSid);
        LittleEndianBytes.writeInt(tBuf, 76, entry.childSid);
        entry.clsid.write(tBuf, 80);
        // Offsets 96 through 115 are all written as zero.
        LittleEndianBytes.writeInt(tBuf, 96, 0);
        LittleEndianBytes.writeLong(tBuf, 100, 0);
        LittleEndianBytes.writeLong(tBuf, 108, 0);
        LittleEndianBytes.writeInt(tBuf, 116, entry.startSector);
        LittleEndianBytes.writeInt(tBuf, 120, entry.size);
        LittleEndianBytes.writeUnsignedShort(tBuf, 124, 0);
        os.write(tBuf, 0, tBuf.length);
      }
      writePadding(os, (byte) 0);
    } catch (Exception e) {
    	e.printStackTrace();
    	throw e;
    }
  }

  @Override
  public final void print() {
    // Each entry is 128 bytes, so paddingBytes / 128 is the number of unused directory slots.
    System.out.println("[DirectoryChainBlock]"
          + " chain count : " + entries.size() + ", " + "unused: " + (paddingBytes / 128) + "(padding bytes: " + paddingBytes + ")" );
    int entryCount = entries.size();
    for (int i = 0; i < entryCount; ++i) {
      DirectoryEntry entry = ((OleEntryBase) entries.get(i)).getDirectoryEntry();
      if (entry.name == "Root Entry") {
        System.out.println("\tSID[" + entry.sid + "] " + 
        		entry.name + ", start index: " + entry.startSector + ", size: " + entry.size);
      } else {
        System.out.println("\tSID[" + entry.sid + "] " + entry.name);
      }
    }
  }
}
