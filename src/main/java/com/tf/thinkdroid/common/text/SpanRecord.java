/*
 * A plain holder whose fields are package-private and not final, so code in this package can
 * change a span's range in place.
 */
package com.tf.thinkdroid.common.text;

/**
 * One span of a SpannableEditable: the span object and its range and flags.
 */
final class SpanRecord {
    Object what;
    int start;
    int end;
    int flags;

    SpanRecord(Object what, int start, int end, int flags) {
        this.what = what;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
