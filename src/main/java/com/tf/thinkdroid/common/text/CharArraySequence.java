/*
 * Read-only view over a window of a char array (count characters from offset) as a CharSequence
 * with bulk copy; toString and subSequence build new Strings from that window.
 */
package com.tf.thinkdroid.common.text;

import android.text.GetChars;

/**
 * CharArray style implementation of CharSequence and GetChars.
 */
final class CharArraySequence implements GetChars, CharSequence {

    char[] 	chars;
    int 	offset = 0;
    int		count = 0;

    public CharArraySequence(char[] chars, int offset, int length) {
        this.chars = chars;
        this.offset = offset;
        this.count = length;
    }

    public final int length() {
        return count;
    }

    public final char charAt(int index) {
        // The index is only shifted by offset and is not checked against count.
        return chars[offset + index];
    }

    @Override
    public final String toString() {
        return new String(chars, offset, count);
    }

    public final CharSequence subSequence(int start, int end) {
        // Both bounds must lie in 0..count; with count 4, subSequence(1, 3) returns the chars at
        // offset+1 and offset+2.
        if (start < 0 || end < 0 || start > count || end > count) {
            throw new IndexOutOfBoundsException(start + ", " + end);
        }
        return new String(chars, offset + start, end - start);
    }

    public final void getChars(int start, int end, char[] dest, int destoff) {
        if (start < 0 || end < 0 || start > count || end > count) {
            throw new IndexOutOfBoundsException(start + ", " + end);
        }
        System.arraycopy(chars, offset + start, dest, destoff, end - start);
    }
}
