/*
 * Serializes the writable tree into a compound file. It collects every entry from the root into
 * one list and balances the sibling links of each storage. StorageLayout then turns the entries
 * and a default header into an ordered list of blocks, which are written in that order.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WritableFileSystem extends OleFileSystemImpl implements WritableOleFileSystem {
	
	WritableFileSystem(OleStorage root) {
		super(root);
	}
	
  @Override
  public final void writeTo(OutputStream outStream) throws IOException {
    OleStorage s;
    try {
      DirectoryTreeBuilder rootStorage = new DirectoryTreeBuilder();
      OleStorage oleStorage = this.root;
      // This check runs before any layout work, so a missing root fails at once with
      // IllegalArgumentException.
      if (oleStorage == null) {
        throw new IllegalArgumentException("The Root Entry is null!!");
      }
      List allEntries = new ArrayList();
      rootStorage.collectEntries(allEntries, oleStorage);
      Iterator it = allEntries.iterator();
      do {
        if (!it.hasNext()) {
          break;
        }
        OleEntryBase oleentrybase = (OleEntryBase) it.next();
        if (!(oleentrybase instanceof OleStorage)) {
          continue;
        }
        s = (OleStorage) oleentrybase;
        DirectoryTreeBuilder.balanceSiblings(s);
      }
      while (true);
      Ole2Header header = Ole2Header.createDefault();
      StorageLayout layout = new StorageLayout(header);
      layout.rootEntry = oleStorage.getDirectoryEntry();
      layout.layout(allEntries);
      OutputStream os = new BufferedOutputStream(outStream);
      Iterator it2 = layout.blocks.iterator();
      Block block = null;
      do {
        if (!it2.hasNext()) {
          break;
        }
        block = (Block) it2.next();
        if (DebugLog.isDebugEnabled()) {
        	block.print();
        }

        block.write(os);
      } 
      while (true);
      // The buffered wrapper is flushed but not closed, so outStream stays open for the caller.
      os.flush();
    } catch (IOException ioe) {
    	ioe.printStackTrace();
    	throw ioe;
    } catch (Exception e) {
    	e.printStackTrace();
    	throw (RuntimeException) e;
    }
  }

  /**
   * Stores the property set as a stream directly under the root, which must be a
   * WritableStorageEntry.
   */
  @Override
  public final void addPropertySet(String s, PropertySet propertyset) {
    ((WritableStorageEntry) getRoot()).addStreamEntry(s, propertyset.createRoBinary());
  }
}
