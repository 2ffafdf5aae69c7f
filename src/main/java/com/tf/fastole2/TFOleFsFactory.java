/*
 * Creates OLE file systems: openFileSystem parses an existing file into a tree, and
 * createWritableOleFileSystem starts an empty writable one.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import org.apache.poi.hpsf.ClassID;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IWritableOleFileSystemFactory;
import com.seltatec.ole.WritableOleFileSystem;

import java.io.File;

public class TFOleFsFactory implements IWritableOleFileSystemFactory {
  @Override
  public IOleFileSystem openFileSystem(RoBinary roBinary, DocumentSession session) {
    if (DebugLog.isDebugEnabled()) {
      DebugLog.debug("[TFOleFsFactory] Session Uri: " + session.getUri());
    }
    // The binary must be a FileRoBinary; any other RoBinary makes this cast throw
    // ClassCastException.
    File file = ((FileRoBinary)roBinary).srcFile;
    RandomAccessPool randomAccessPool = new RandomAccessPool(file);
    OleFileReader reader = new OleFileReader();
    OleStorage root = reader.read(randomAccessPool);
    OleFileSystemImpl system = new OleFileSystemImpl(root, randomAccessPool);
    // The parsed system is also stored in the session under this key for later lookup.
    session.setAttribute("session.importFileSystem", system);
    return system;
  }
  
  @Override
  public WritableOleFileSystem createWritableOleFileSystem() {
    DirectoryEntry rootDir = new DirectoryEntry();
    rootDir.name = "Root Entry";
    // Type 5 marks the root storage. The -1 links mean no children or siblings yet, and the null
    // parent makes this storage the top of the tree.
    rootDir.type = (byte) 5;
    rootDir.color = (byte) 1;
    rootDir.size = 0;
    rootDir.childSid = -1;
    rootDir.leftSid = -1;
    rootDir.rightSid = -1;
    rootDir.startSector = 0;
    rootDir.clsid = new ClassID();
    return new WritableFileSystem(new WritableStorage(rootDir, null));
  }
}
