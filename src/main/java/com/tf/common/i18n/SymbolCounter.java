/*
 * Keeps the last three bytes passed to feed as a 24-bit value and counts in matches how often that
 * value equals an entry of thresholds, while count tallies every byte fed. The lookup needs
 * thresholds sorted ascending with at least 64 entries, since the probes reach index 63.
 */
package com.tf.common.i18n;

/**
 * Counts the 3-byte sequences fed in that appear in a sorted table.
 *
 */
final class SymbolCounter {

    int index;
    private int window;
    private int[] thresholds;
    byte[] bytes;
    int matches;
    int count;
    byte pending;

    {
        index = 0;
        window = 0;
    }


    public SymbolCounter(int[] thresholds, byte[] bytes) {
        this.thresholds = thresholds;
        this.bytes = bytes;

        window = 0;
        matches = 0;
        count = 0;
    }

    void feed(int p1) {
        window = window << 8;
        // Addition binds before &, so the new byte joins at the low end and the mask drops the
        // oldest: 0x414243 followed by 0x44 gives 0x424344.
        window = window + (p1 & 255) & 16777215;
        int window = this.window;
        count = count + 1;
        int index = 0;

        // Binary search of the last three bytes in the sorted table
        if (thresholds[index + 32] <= window) {
            index += 32;
        }
        if (thresholds[index + 16] <= window) {
            index += 16;
        }
        if (thresholds[index + 8] <= window) {
            index += 8;
        }
        if (thresholds[index + 4] <= window) {
            index += 4;
        }
        if (thresholds[index + 2] <= window) {
            index += 2;
        }
        if (thresholds[index + 1] <= window) {
            index += 1;
        }
        if (thresholds[index] > window) {
            index -= 1;
        }

        index = ((index >= 0) && (thresholds[index] == window)) ? index : -1;

        if (index >= 0) {
            matches++;
        }
    }
}
