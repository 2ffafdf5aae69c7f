/*
 * Decides once, from the heap limit of the running VM, whether the device counts as low on memory.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * What the device allows: low memory (a heap of at most 64 MB) makes images decode smaller.
 */
final class DeviceProfile
{
  static final DeviceProfile instance = new DeviceProfile(Runtime.getRuntime().maxMemory());

  private final long maxMemory;

  DeviceProfile(long maxMemory)
  {
    this.maxMemory = maxMemory;
  }

  final boolean isLowMemory()
  {
    // Runtime.maxMemory returns Long.MAX_VALUE when there is no limit, which counts as not low.
    return this.maxMemory <= 64L * 1024 * 1024;
  }
}
