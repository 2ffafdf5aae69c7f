/*
 * Base for blocks that end with paddingBytes filler bytes. Subclasses write their content first
 * and then call writePadding.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

abstract class PaddedBlock implements Block {
	
  protected int paddingBytes;
  
  PaddedBlock(int bytes) {
    paddingBytes = bytes;
  }
  
  protected final void writePadding(OutputStream os, byte value) throws IOException {
    try {
      byte[] padding = { value };
      int i = 0;
      // Writes one byte per call; a zero or negative paddingBytes writes nothing.
      while (i < paddingBytes) {
        os.write(padding, 0, 1);
        i++;
      }
    } catch (Exception e) {
    	e.printStackTrace();
    	throw e;
    }
  }
}
