package com.tf.thinkdroid.common.util;

import java.util.ArrayList;

public class MemoryCache {
  // High and low water marks relative to the maximum heap size.
  protected final static Runtime runtime = Runtime.getRuntime();
  protected final static long maxMemory = runtime.maxMemory();
  
  /**
   * For example, a 256 MB maximum heap gives a high mark of 212.48 MB and a low mark of 186.88 MB.
   */
  private final static double highWatermark = maxMemory * 0.83;
  private final static double lowWatermark = maxMemory * 0.73;
  
  // Singleton instance
  private static MemoryCache instance = new MemoryCache();
  
  private ArrayList entries = new ArrayList();

}
