/*
 * Splits a TextLine into successive lines no wider than a maximum width, each returned as a new
 * TextLine built from the source's segments. start or restart binds the source and width, then
 * hasNext and nextLine are called in turn. The read position (segmentIndex, charIndex) carries
 * over between calls. Each step takes one word; the word is appended whole when it fits. Otherwise
 * TextRunIterator splits it into ASCII and non-ASCII runs, and a non-ASCII run, or any run on an
 * empty line, is broken character by character. Spaces after a word wait in a pending line and are
 * added only once that word has been placed.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The Line Breaking algorithm for the ASCII and the CJK-like strings separately.
 */
public final class LineBreakIterator implements Iterator {
    
    private TextLine line;
    /**
     * hasNext compares segmentIndex with this count, so it must match the bound line.
     */
    private int segmentCount;
    /**
     * Source segment where the next nextLine call resumes.
     */
    private int segmentIndex;
    /**
     * Char offset inside that segment where reading resumes.
     */
    private int charIndex;
    /**
     * Copied from the source line and given to every buffer and flushed line.
     */
    private float zoom;
    private float maxWidth;
    /**
     * Width already placed in lineBuffer; it carries across words and is zeroed only by flushLine.
     */
    private float accumulatedWidth;
    /**
     * Reused for every overflowing word; nextLine resets all of its fields before each use.
     */
    private TextRunIterator runIterator = new TextRunIterator();
    /**
     * Scratch pair for the character search: [0] is the segment index within the run, [1] the
     * number of chars of that segment to keep.
     */
    private int[] breakPos = new int[2];

    /** The target line buffer */
    private TextLine lineBuffer;

    /** The candidate of a line. */
    private TextLine candidate;

    /** The pending blank spaces. */
    private TextLine pending;

    public LineBreakIterator() {
        // A null paint makes each TextLine create its own default paint.
        lineBuffer = new TextLine(null, 1);
        candidate = new TextLine(null, 1);
        pending   = new TextLine(null, 1);
    }

    /**
     * Rewinds the read position and replaces the buffers with zoom 1; the source line and
     * segmentCount are left unchanged.
     */
    public final void reset(Paint baseFont) {
        segmentIndex = 0;
        charIndex    = 0;
        resetBuffers(baseFont, 1);
    }

    public final void start(TextLine line, float maxWidth) {
        this.segmentIndex = 0;
        this.charIndex    = 0;
        setSource(line, maxWidth);
        // New buffer objects are made, so lines returned earlier stay untouched; zoom was just set
        // by setSource.
        resetBuffers(line.paint, zoom);
    }

    private void setSource(TextLine line, float maxWidth) {
        this.maxWidth     = maxWidth;
        this.line         = line;
        this.segmentCount = line.segments.size();
        this.zoom         = line.zoom;
    }

    private void resetBuffers(Paint paint, float zoomFactor) {
        lineBuffer = new TextLine(paint, zoomFactor);
        candidate = new TextLine(paint, zoomFactor);
        pending   = new TextLine(paint, zoomFactor);
    }

    /**
     * Unlike start, keeps the existing buffer objects, empties them and gives them the new line's
     * zoom.
     */
    public final void restart(TextLine line, float maxWidth) {
        setSource(line, maxWidth);

        lineBuffer.clear();
        candidate.clear();
        pending.clear();

        lineBuffer.setZoom(zoom);
        candidate.setZoom(zoom);
        pending.setZoom(zoom);

        charIndex    = 0;
        segmentIndex = 0;
    }

    public final void remove() {
    }

    /******************************************************************************************
     * java.util.Iterator implementation
     ******************************************************************************************/

    /**
     * Returns whether some characters remain.
     * 
     * @return   {@code true} if some characters remain;<br/>
     *             otherwise {@code false}.
     */
    public final boolean hasNext() {
        // Becomes false once nextLine has consumed the last source segment.
        return segmentIndex < segmentCount;
    }
        
    /**
     * Breaks a line and returns it.
     * 
     * @return   the line when it's possible to break a line.
     * @exception NoSuchElementException the line is not broken.
     */
    public final Object next() {
        return nextLine();
    }

    /**
     * Breaks a line and returns it with the specified constraints.
     * 
     * @return   the line when it's possible to break a line.
     * @see {@link LineBreakIterator#hasNext}
     * @exception NoSuchElementException the line is not broken.
     */
    public final TextLine nextLine() {
        // flushLine replaces lineBuffer but returns this same object, so appending to result
        // always fills the line that gets returned.
        final TextLine result = this.lineBuffer;
        
        final int lastSegment = segmentCount;
        
        TextLine triedLine = null;
        
        // Each pass consumes one word, meaning the text up to the first blank, or the rest of the
        // line.
        while (this.segmentIndex < lastSegment) {
            final int startSegment = this.segmentIndex;
            final int startChar = this.charIndex;
            final TextLine line = this.line;
            final TextLine candidate = this.candidate;
            candidate.clear();
            triedLine = candidate;
            
            boolean detectedBlank = false;
            int blankSegmentIndex = this.segmentIndex;
            // Stays -1 until a blank is seen; the word is cut at the first blank found.
            int blankCharIndex = -1;
            
            // collects the text up to the first word which follows a blank
            collect: {
                for (int segIndex = this.segmentIndex, ch = this.charIndex; segIndex < segmentCount; segIndex++, ch = 0) {
                    TextSegment textSegment = line.getSegment(segIndex);
                    String string = textSegment.text;
                    int length = string.length();
                    int whites = 0;
                    for (; ch < length; ch++) {
                        char c = string.charAt(ch);
                        if (c == ' ') {
                            // white space
                            whites++;
                            if(!detectedBlank) {
                                detectedBlank = true;
                                blankSegmentIndex = segIndex;
                                blankCharIndex = ch;
                            }
                        } else {
                            // The first non-space after a blank ends the word. The candidate gets
                            // the text from the read position to the first blank, spanning
                            // segments if needed, and the read position jumps to this char. For
                            // example, reading "ab  cd" from 0 gives candidate "ab", pending "  ",
                            // and resumes at char 4.
                            if(detectedBlank) {
                                if(whites > 0) {
                                    appendSpaces(textSegment, whites);
                                }
                                TextSegment curSegment = line.getSegment(this.segmentIndex);
                                if(this.segmentIndex == blankSegmentIndex) {
                                    candidate.appendSegment(curSegment.substring(charIndex, blankCharIndex));
                                } else {
                                    candidate.appendSegment(curSegment.substringFrom(charIndex));
                                    for(int bI=this.segmentIndex+1;bI<blankSegmentIndex;bI++) {
                                        candidate.appendSegment(line.getSegment(bI));
                                    }
                                    // A blank at char 0 of its segment means nothing from that
                                    // segment belongs to the word.
                                    if (blankCharIndex > 0) {
                                        TextSegment textSegment2 = line.getSegment(blankSegmentIndex);
                                        candidate.appendSegment(textSegment2.substring(0, blankCharIndex));
                                    }
                                }
                
                                this.segmentIndex = segIndex;
                                this.charIndex = ch;
                                break collect;
                            }
                        }
                    } // for ch
                    
                    // append blank space as continuous string
                    if (whites > 0) {
                        appendSpaces(textSegment, whites);
                    }
                }
                
                // no word follows a blank: takes the rest of the line
                if (this.segmentIndex < segmentCount) {
                    TextSegment segment = line.getSegment(this.segmentIndex);
                    if(segment.length() > 0) {
                        candidate.appendSegment(segment.substringFrom(this.charIndex));
                    }
                    for(int bI=this.segmentIndex+1; bI<segmentCount; bI++) {
                        candidate.appendSegment(line.getSegment(bI));
                    }
                    this.segmentIndex = segmentCount;
                    this.charIndex = 0;
                } else {
                    triedLine = null;
                }
            }

            float cwidth = triedLine.width;
            accumulatedWidth += cwidth;
            
            // A word that fits is appended whole; otherwise its width is taken back and the word
            // is split into runs.
            if (accumulatedWidth <= maxWidth) {
                result.appendLine(triedLine);
            } else {
                accumulatedWidth -= cwidth;

                // for initial of the iteration 
                TextRunIterator runIter = this.runIterator;
                
                int line_segmentCount = triedLine.segments.size();

                runIter.line         = triedLine;
                runIter.segmentCount = line_segmentCount;
                // inRun must match the first non-empty char's class, so the first run is cut at
                // the first change of class; with only empty segments it stays true.
                runIter.inRun        = true;
                
                int runsegCnt = runIter.line.segments.size();
                for (int i = 0; i < runsegCnt ; i++) {
                    TextSegment textSegment = runIter.line.getSegment(i);
                    int len = textSegment.length();
                    if (len > 0) {
                        runIter.inRun = isAscii(textSegment.charAt(0));
                        break;
                    }
                }
                
                runIter.segmentIndex    = 0;
                runIter.charIndex       = 0;
                runIter.runStartSegment = 0;
                runIter.runStartChar    = 0;
                runIter.lastSegment     = 0;
                runIter.lastChar        = 0;
                
                outer2:
                while (runIter.hasNext()) {
                    // Start of the run inside the candidate, saved before nextRun moves the
                    // iterator on.
                    int segIndex = runIter.segmentIndex;
                    int charIndex = runIter.charIndex;
                    
                    TextLine run = runIter.nextRun();
                    float runWidth = run.width;
                    accumulatedWidth += runWidth;
                    
                    // Each run that fits is appended whole, and the loop goes on to the next run.
                    if (accumulatedWidth <= maxWidth) {
                        result.appendLine(run);
                        continue outer2;
                    } else {
                        accumulatedWidth -= runWidth;
                    }

                    // An empty line must take at least part of the run, or the next call would
                    // stall at the same position.
                    boolean lineEmpty = accumulatedWidth == 0;
                    int breakChar;

                    // An ASCII run on a non-empty line is moved whole to the next line. A
                    // non-ASCII run, or any run on an empty line, is cut at the last char that
                    // fits.
                    if (lineEmpty || !isAscii(run.getSegment(0).charAt(0))) {
                        // for CJK(like) language, or when the line is still empty
                        float wMax = maxWidth - accumulatedWidth;
                        float cw = 0;
                        
                        int[] brkpos = this.breakPos;
                        if (brkpos == null || brkpos.length < 2) {
                            brkpos = new int[2];
                        }
                        brkpos[0] = 0;
                        brkpos[1] = 0;
                        
                        // search the break position
                        int srcSeg              = 0;
                        int limit               = 0;
                        int size                = run.segments.size();
                        search:
                        for (; srcSeg < size; srcSeg++) {
                            TextSegment textSegment = run.getSegment(srcSeg);
                            if (textSegment.length() <= 0) {
                                continue;
                            }
                            
                            String srcString = textSegment.text;
                            char c = srcString.charAt(0);
                            if (isSurrogate(c)) {
                                String sub = srcString.substring(0, 2);
                                cw = textSegment.paint.measureText(sub);
                                limit = 2;
                                // A first char wider than the room is kept anyway on an empty line
                                // (1 char, or 2 for a surrogate pair); otherwise the break falls
                                // before it.
                                if (cw > wMax) {
                                    brkpos[0] = srcSeg;
                                    brkpos[1] = lineEmpty ? 2 : 0;
                                    break search;
                                }
                            } else {
                                String sub = String.valueOf(c);
                                cw = textSegment.paint.measureText(sub);
                                limit = 1;
                                if (cw > wMax) {
                                    brkpos[0] = srcSeg;
                                    brkpos[1] = lineEmpty ? 1 : 0;
                                    break search;
                                }
                            }

                            // measure the following characters until the width overflows
                            scan:
                            for (; srcSeg < size; srcSeg++, limit = 0) {
                                textSegment = run.getSegment(srcSeg);
                                srcString   = textSegment.text;
                                Paint curBaseFont = textSegment.paint;
                                int srcLen = srcString.length();
                                
                                for (; limit < srcLen; limit++) {
                                    c = srcString.charAt(limit);
                                    float charWidth = curBaseFont.measureText(String.valueOf(c));
                                    
                                    if (isSurrogate(c)) {
                                        // A surrogate also adds the pair's width and skips the low
                                        // char; on overflow the index steps back so the pair is
                                        // not split.
                                        charWidth += curBaseFont.measureText(srcString.substring(limit, limit + 2));
                                        limit++;
                                    }
                                    
                                    cw += charWidth;

                                    if (cw > wMax) {
                                        if (isSurrogate(c)) {
                                            limit--;
                                        }
                                        break scan;
                                    }
                                }
                            }
                            
                            brkpos[0] = srcSeg;
                            brkpos[1] = limit;
                            break search;
                        }

                        srcSeg = brkpos[0];
                        limit = brkpos[1];

                        // append segments before the break position
                        for (int i = 0; i < srcSeg; i ++) {
                            TextSegment textSegment = run.getSegment(i);
                            accumulatedWidth += textSegment.width;
                            result.appendSegment(textSegment);
                        }

                        // appends the substring
                        if (limit > 0) {
                            TextSegment source = run.getSegment(srcSeg);
                            if (source.length() > 0) {
                                TextSegment brokenSeg = source.substring(0, limit);
                                
                                accumulatedWidth += brokenSeg.width;
                                result.appendSegment(brokenSeg);
                            }
                        }

                        // A break at the very end of the run means the run was fully placed, so
                        // the next run is tried.
                        if (srcSeg == run.segments.size() - 1 && limit == run.getSegment(run.segments.size() - 1).length()) {
                            continue outer2;
                        }
                        // Moves the break into candidate coordinates. Run segment 0 starts at the
                        // run's own char offset; later run segments start at char 0 of candidate
                        // segment segIndex + srcSeg.
                        if (srcSeg == 0) {
                            breakChar = charIndex + limit;
                        } else {
                            segIndex += srcSeg;
                            breakChar = limit;
                        }
                    } else {
                        breakChar = charIndex;
                    }
                    
                    // Maps back to the source. Candidate segment 0 begins at startChar of
                    // startSegment; candidate segment k begins at char 0 of startSegment + k.
                    if(segIndex == 0) {
                        this.segmentIndex = startSegment;
                        this.charIndex = breakChar + startChar;
                    } else {
                        this.segmentIndex = startSegment + segIndex;
                        this.charIndex = breakChar;
                    }

                    // The line ends here; the rest of the word is read again on the next call, and
                    // the pending spaces are discarded by flushLine.
                    return flushLine();
                } // next run
            }
            
            // The word's trailing spaces are added only after the word was placed. If they
            // overflow, the line is returned with them included.
            accumulatedWidth += pending.width;
            result.appendLine(pending);

            if(accumulatedWidth > maxWidth) {
                return flushLine();
            }
            
            pending.clear();
        }
        
        // Reached only if the read position ran past the last segment.
        if (this.segmentIndex != lastSegment) {
            throw new NoSuchElementException();
        }
        
        // Flushes the final partial line. If nothing is buffered, the last candidate is returned
        // instead, or null when the loop never ran.
        if (result.segments.size() > 0) {
            triedLine = flushLine();
        }
        
        return triedLine;
    }
    
    /**
     * Hands the filled buffer to the caller and takes a pooled line with the same paint and the
     * iterator's zoom as the next buffer.
     */
    private TextLine flushLine() {
        TextLine lastBuff = lineBuffer;
        lineBuffer = TextLine.obtain(lastBuff.paint, zoom);
        
        pending.clear();
        
        accumulatedWidth = 0;
        
        return lastBuff;
    }

    static boolean isAscii(char ch) {
        // True only for chars below 0x80: 'A' (0x41) is ASCII, 'é' (0xE9) is not.
        return (ch & 0xff80) == 0;
    }

    private static boolean isSurrogate(char ch) {
        return 0xd800 <= ch && ch < 0xdfff;
    }
    
    /**
     * Builds a string of length spaces with the segment's paint, font and zoom, and appends it to
     * pending.
     */
    private void appendSpaces(TextSegment textSegment, int length) {
        if (length > 0) {
            TextLine line = this.pending;

            char[] whites = new char[length];
            for (int i = 0; i < length; i++) {
                whites[i] = ' ';
            }
            String whiteString = new String(whites);
            line.appendSegment(TextSegment.obtain(textSegment.paint, whiteString, textSegment.cellFont, textSegment.zoom));
        }
    }
}
