/*
 * Holds a lookup table as parallel code and bit-count arrays, plus a mask covering the low
 * bitsLength bits.
 */
package com.tf.thinkdroid.pdf.pdf;

final class CodeTable
{
  int[] codes = null;
  int[] bits = null;
  int bitsLength = 0;
  int bitsMask = 0;

  CodeTable()
  {
  }

  CodeTable(int[][] table, int bitsLength)
  {
    // Row i of table gives codes[i] from column 0 and bits[i] from column 1.
    this.codes = new int[table.length];
    this.bits = new int[table.length];
    for(int i = 0; i < table.length; i++)
    {
      this.codes[i] = table[i][0];
      this.bits[i] = table[i][1];
    }
    this.bitsLength = bitsLength;
    // For example, bitsLength 4 gives a mask of 15.
    this.bitsMask = ((1 << this.bitsLength) - 1);
  }
}
