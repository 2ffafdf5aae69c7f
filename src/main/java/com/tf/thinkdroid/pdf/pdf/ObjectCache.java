/*
 * Keeps a four-slot most-recently-used list of CMap objects matched by encoding name and
 * reference. find moves a hit to slot 0, shifting the entries before it back one slot.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

final class ObjectCache {
    int capacity = 4;
    CMap[] entries = new CMap[capacity];

    ObjectCache(int cap) {
        Arrays.fill(entries, null);
    }

    final CMap find(String encName, PdfRef ref) {
        if (entries[0] != null && entries[0].matches(encName, ref))
            return entries[0];
        for (int f = 1; f < capacity; f++) {
            if (entries[f] != null && entries[f].matches(encName, ref)) {
                CMap found = entries[f];
                while (f > 0) {
                    entries[f] = entries[f - 1];
                    f--;
                }
                entries[0] = found;
                return found;
            }
        }
        return null;
    }

    final void add(CMap cmap) {
        // add also inserts at slot 0, so the CMap in the last slot is overwritten and lost.
        for (int f = capacity - 1; f > 0; --f) {
            entries[f] = entries[f - 1];
        }
        entries[0] = cmap;
    }
}
