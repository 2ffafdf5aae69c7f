/*
 * Integer helpers that round a division up and measure the padding needed to reach the next
 * alignment multiple.
 */
package com.tf.fastole2;

final class SectorMath {
	
  static int ceilDiv(int numerator, int denominator) {
    return numerator % denominator == 0 ? numerator / denominator : numerator / denominator + 1;
  }

  static int paddingTo(int current, int alignment) {
	  // Example: current 10, alignment 4 gives 4 - 2 = 2.
	  return current % alignment == 0 ? 0 : alignment - current % alignment;
  }
}
