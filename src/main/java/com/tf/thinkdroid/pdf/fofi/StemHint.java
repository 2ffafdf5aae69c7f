/*
 * Record of a hint's start, end, width, height and index, with the index defaulting to -1.
 */
package com.tf.thinkdroid.pdf.fofi;

final class StemHint {
    int hintStart, hintEnd;
    int hintWidth, hintHeight;
    int hintIndex = -1;
}
