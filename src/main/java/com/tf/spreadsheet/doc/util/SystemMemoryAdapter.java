package com.tf.spreadsheet.doc.util;

/**
 * Lets the platform report native memory so that CalcMemoryManager can include it in its
 * free-memory check.
 */
public interface SystemMemoryAdapter {

  /**
   * Called periodically by isEnoughParsingMemory() to read the size of the
   * native memory in use (in bytes), which is counted together with the
   * java memory. Return 0 to leave native memory out of the check.
   * @return the native memory size in bytes
   */
  public long readNativeMemory();
}
