/*
 * Reports whether enough heap remains to keep parsing by subtracting used Java memory and an
 * optional native-memory reading from the maximum heap. getInstance lazily creates an adapter-less
 * shared instance unless setInstance supplied one. init resets the call counter and sets START_ROW
 * and the adapter polling interval.
 */
package com.tf.spreadsheet.doc.util;

public class CalcMemoryManager {

  public static final int MB = 1024 * 1024;
  
  private static final long MINIMUM_MEMORY = 5 * MB;
  
  private static final Runtime RUNTIME = Runtime.getRuntime();
  
  private static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();
  
  public static int START_ROW = -1;
  
  private static CalcMemoryManager mManager = null;
  
  private SystemMemoryAdapter systemMemoryAdapter;
  
  private int count;
  
  private int nativeHeapCheck;
  
  private int increase;
  
  private long nativeHeap;
  
  public CalcMemoryManager() {
    nativeHeapCheck = 1;
    systemMemoryAdapter = null;
  }
  
  public CalcMemoryManager(SystemMemoryAdapter systemMemoryAdapter) {
    nativeHeapCheck = 1;
    this.systemMemoryAdapter = systemMemoryAdapter;
  }
  
  public void init(boolean isMobile) {
    count = 0;
    increase = (int) RUNTIME.maxMemory() / 100;
    
    if (isMobile) {
      // With a 256 MB maximum heap, this gives 5242 rows, and the desktop branch gives 81.
      START_ROW = (int) (MAXIMUM_HEAP_SPACE * 0.5 / 25600d);
      nativeHeapCheck = 300;
    } else {
      START_ROW = (int) (MAXIMUM_HEAP_SPACE * 0.5 / 1638400d);
      nativeHeapCheck = 100;
    }
  }
  
  public boolean isEnoughParsingMemory() {
    // The adapter is read on the first call and then once every nativeHeapCheck calls; the last
    // reading is reused in between.
    if (count % nativeHeapCheck == 0) {
      if (systemMemoryAdapter != null) {
        nativeHeap = systemMemoryAdapter.readNativeMemory();
      }
    }
    count++;
    
    // True while at least 5 MB of headroom remains.
    if (MAXIMUM_HEAP_SPACE - getUsedMemory() - nativeHeap >= MINIMUM_MEMORY) {
      return true;
    } else {
      return false;
    }
  }
  
  public static void setInstance(CalcMemoryManager manager) {
    mManager = manager;
  }
  
  public static CalcMemoryManager getInstance() {
    if (mManager == null) {
      mManager = new CalcMemoryManager(null);
    }
    return mManager;
  }
  
  public static long getUsedMemory() {
    return RUNTIME.totalMemory() - RUNTIME.freeMemory();
  }
}
