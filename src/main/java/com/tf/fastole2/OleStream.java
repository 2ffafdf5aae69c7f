/*
 * A stream leaf of an OLE tree that hands out input streams over its read-only binary and closes
 * that binary when its parent storage disposes its children.
 */
package com.tf.fastole2;

import com.seltatec.io.RoBinary;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.InputStream;

/**
 * A stream in an OLE structure.
 */
public final class OleStream extends OleEntryBase implements StreamEntry {
    private RoBinary binary;

  /**
   * Creates an instance of this class.
   *
   */
  OleStream(final DirectoryEntry de, final StorageEntry parent, final RoBinary binary) {
	  super(de, parent);
	  this.binary = binary;
  }

  /**
   * Creates an input stream reading from this document entry.
   *
   */
  @Override
	public final InputStream createInputStream() {
	  InputStream ret = null;
	  RoBinary binary = this.binary;
	  // Returns null when there is no binary or opening it throws; any Throwable is printed, not
	  // propagated.
	  if (binary != null) {
		  try {
			  ret = binary.openStream();
		  }
		  catch (Throwable t) {
			  t.printStackTrace();
		  }
	  }
	  return ret;
  }

  @Override
	public final RoBinary getBinary() {
	  return binary;
  }


@Override
public final void close() {
	  if (binary != null) {
		  binary.close();
	  }
  }

@Override
public final int getSize() {
    // The size comes from the directory entry, not from the binary.
    return directoryEntry.size;
  }

  @Override
  public final boolean isStream(){
  		return true;
  }

}
