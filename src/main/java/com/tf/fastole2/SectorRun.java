/*
 * Plain holder of four mutable ints for a run, assigned in parameter order by the constructor.
 */
package com.tf.fastole2;

final class SectorRun {
	
  int start;
  int count;
  int padCount;
  int next;

  SectorRun(int orig_start, int orig_count, int orig_pad, int orig_next) {
    start = orig_start;
    count = orig_count;
    padCount = orig_pad;
    next = orig_next;
  }
}
