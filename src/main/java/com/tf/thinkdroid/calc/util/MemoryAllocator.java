/*
 * Reports the native heap bytes currently allocated, read from Android's Debug class, through
 * SystemMemoryAdapter.
 */
package com.tf.thinkdroid.calc.util;

import android.os.Debug;

import com.tf.spreadsheet.doc.util.SystemMemoryAdapter;

public final class MemoryAllocator implements SystemMemoryAdapter {
    @Override
    public final long readNativeMemory() {
        final long l = (Debug.getNativeHeapAllocatedSize());
        return l;
    }
}
