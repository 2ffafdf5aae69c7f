/*
 * Holds a slice of a char array as a start and length, linked to a parent segment so that segments
 * form a chain.
 */
package com.tf.common.xml;

final class CharSegment {
    final CharSegment parent;

    final char[] chars;

    final int start;

    final int length;

    CharSegment(CharSegment seg, char[] chars, int start, int length) {
        this.parent = seg;
        this.chars = chars;
        this.start = start;
        this.length = length;
    }
}
