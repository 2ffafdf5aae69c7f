/*
 * Writes DIF sector chains as little-endian 4-byte sector references, and can print them for
 * debugging. Each SectorRun in the list becomes one contiguous group of references.
 */
package com.tf.fastole2;

import java.io.OutputStream;
import java.util.List;

final class DifChainBlock implements Block {
	
  private List runs;

  DifChainBlock(List chain) {
    runs = chain;
  }

  @Override
  public final void write(OutputStream dest) {
    try {
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
        SectorRun seg = (SectorRun) runs.get(i);
        int left = seg.start;
        int segCount = seg.count;
        // A run with start 100, count 3, padCount 1 and next 200 emits 100, 101, 102, -1, 200,
        // which is five references or 20 bytes.
        for (int j = 0; j < segCount; ++j) {
          LittleEndianBytes.writeSectorRef(dest, left + j);
        }
        int pad = seg.padCount;
        for (int k = 0; k < pad; ++k) {
          LittleEndianBytes.writeSectorRef(dest, -1);
        }
        LittleEndianBytes.writeSectorRef(dest, seg.next);
      }
    } catch (Exception e) {
    	e.printStackTrace();
    	throw e;
    }
  }

  @Override
  public final void print() {
    System.out.println("[DIFChainBlock] ");
    int n = runs.size();
    for (int i = 0; i < n; ++i) {
      SectorRun seg = (SectorRun) runs.get(i);
      System.out.println("\tDIF[" + (i + 1) + "]: " + seg.start + "->"
          + (seg.start + seg.count - 1) + ", next: " + seg.next);
    }
  }
}
