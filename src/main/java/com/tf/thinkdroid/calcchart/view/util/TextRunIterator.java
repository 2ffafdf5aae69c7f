/*
 * Walks a TextLine and returns consecutive runs as new TextLines, each made only of ASCII or only
 * of non-ASCII chars as judged by LineBreakIterator.isAscii. The caller sets line, segmentCount,
 * inRun and all position fields directly before the first nextRun, and inRun must match the class
 * of the first char. A run ends where the scan meets a char of the other class; the last run
 * extends to the end of the last segment.
 */
package com.tf.thinkdroid.calcchart.view.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Breaks a line(TextLine) into the runs that are divided
 * into the ASCII or the CJK-like clusters.
 */
final class TextRunIterator implements Iterator {
    /**
     * Position where the next scan resumes.
     */
    int segmentIndex;
    int charIndex;
    int segmentCount;
    /**
     * True while the current run is ASCII.
     */
    boolean inRun;
    /**
     * Start of the current ASCII run.
     */
    int runStartSegment;
    int runStartChar;
    /**
     * Start of the current non-ASCII run.
     */
    int lastSegment;
    int lastChar;
    TextLine line;

    TextRunIterator() {}

    public final boolean hasNext() {
        return segmentIndex < segmentCount;
    }

    public final Object next() {
        return nextRun();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }
    
    final TextLine nextRun() {
        // Each run is a pooled TextLine owned by the caller.
        TextLine out = TextLine.obtain(line.paint, line.zoom);
        int i   = segmentIndex;
        int buf = charIndex;
        int end = 0;
        
        for (; i < segmentCount; i++, buf = 0) {
            TextSegment textSegment = line.getSegment(i);
            String string = textSegment.text;
            end = string.length();
            for (; buf < end; buf++) {
                char c = string.charAt(buf);
                if (LineBreakIterator.isAscii(c)) {
                    if (!inRun) {
                        inRun = true;
                        segmentIndex = i;
                        charIndex     = buf;
                        runStartSegment = i;
                        runStartChar = buf;
                        // An ASCII char ends the non-ASCII run that began at lastSegment/lastChar.
                        appendRange(out, lastSegment, segmentIndex, lastChar, charIndex);
                        return out;
                    }
                } else {
                    if (inRun) {
                        inRun = false;
                        segmentIndex = i;
                        charIndex = buf;
                        lastChar = buf;
                        lastSegment = i;
                        // A non-ASCII char ends the ASCII run that began at
                        // runStartSegment/runStartChar.
                        appendRange(out, runStartSegment, segmentIndex, runStartChar, charIndex);
                        return out;
                    }
                }
            }
        }
        
        if (segmentIndex >= segmentCount) {
            // reached the end
            throw new NoSuchElementException();
        } else {
            int j = segmentIndex;
            // The loop left i one past the last segment. For "ab中文" the second call appends chars
            // 2 to 4 of segment 0.
            i--;
            appendRange(out, j, i, charIndex, end);
            segmentIndex = segmentCount;
            charIndex = 0;
        }
        return out;
    }

    private void appendRange(TextLine lB, int firstSegment, int lastSegment, int firstChar, int lastChar) {
        if (firstSegment == lastSegment) {
            lB.appendSegment(line.getSegment(firstSegment).substring(firstChar, lastChar));
        } else {
            lB.appendSegment(line.getSegment(firstSegment).substringFrom(firstChar));
            for(int i=firstSegment+1; i<lastSegment; i++) {
                lB.appendSegment(line.getSegment(i));
            }
            // A range ending at char 0 of lastSegment takes nothing from that segment.
            if (lastChar > 0) {
                lB.appendSegment(line.getSegment(lastSegment).substring(0, lastChar));
            }
        }
    }
}
