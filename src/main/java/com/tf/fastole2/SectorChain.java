/*
 * One chain for FatChainBlock: its kind code, its first sector and its sector count.
 */
package com.tf.fastole2;

final class SectorChain {
	
  byte type;
  int start;
  int count;

  SectorChain(byte orig_type, int orig_start, int orig_count) {
    type = orig_type;
    start = orig_start;
    count = orig_count;
  }
}
