/*
 * Breaks a string into successive lines whose width, as measured with an Android Paint, stays
 * within maxWidth. Each nextLine call resumes at offset and takes a segment that ends before a run
 * of spaces. If the segment fits, it is appended whole; otherwise WordIterator cuts it into runs,
 * and a run that still overflows is cut character by character by measureFittingLength.
 * lineBuilder, lineWidth and spaceCount carry the partial line across segments, and clearLine
 * resets them together.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Document Text를 Line 단위로 iterate한다. Line Wrapping, Latin/CJK/RTL 처리
 * Tab 처리, Fake justification을 제외한 모든 기능을 포함함.
 *
 */
public final class TextLineIterator implements Iterator {
    
    private String text;
    private Paint paint;
    private float maxWidth;
    private int textLength;

    private float spaceWidth;
    /**
     * Spaces counted after the current segment; they are appended only if their width still fits,
     * and are dropped with the line break otherwise.
     */
    private int  spaceCount;
    /**
     * Measured width of what lineBuilder holds, spaces included; it is checked against maxWidth
     * after each addition.
     */
    private float lineWidth;
    
    private TextWidthMeasurer widthMeasurer = new TextWidthMeasurer();
    private StringBuilder lineBuilder       = new StringBuilder();
    private WordIterator wordIterator       = new WordIterator();
    
    /**
     * Index in text of the next character not yet placed on a line; it persists between nextLine
     * calls and is what hasNext compares.
     */
    int offset;
    private int segmentStart; 
    
    float charWidth;
    /**
     * Width of "A" divides maxWidth, truncated: with maxWidth 100 and charWidth 7.5 this is 13
     * characters taken blindly at the start of each new line.
     */
    int charsPerLine;
    
    TextLineIterator() {
    
    }

    public TextLineIterator(String text, Paint paint, float maxWidth) {
        setText(text, paint, maxWidth);
    }
    
    /**
     * Precondition: text and paint are non-null. It leaves offset and the line buffer as they are.
     */
    void setText(String text, Paint paint, float maxWidth) {
    
        this.text = text;
        this.paint = paint;
        this.maxWidth = maxWidth;
        textLength = text.length();
        spaceWidth = paint.measureText(" ");
        widthMeasurer.setPaint(paint);
        charWidth = paint.measureText("A");
        charsPerLine = (int) (maxWidth / charWidth);
    }
    
    // Iterator
    
    public final boolean hasNext() {
        return offset < textLength;
    }
    
    public final Object next() {
        return nextLine();
    }
    
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    // Public
    
    /**
     * 다음 Line을 반환한다. 다음 Line이 존재하지 않으면 null을 반환한다.
     */
    public final String nextLine() {
        
        // save
        Paint paint = this.paint;
        TextWidthMeasurer widthMeasurer = this.widthMeasurer;
        StringBuilder lineBuilder = this.lineBuilder;
        int textLength = this.textLength;
        String segment = null;
    
        while (offset < textLength) {
            
            // save
            final int endOffset = textLength;
            final String text = this.text;
            
            // get next segment
            segmentStart = offset;
            
            // On an empty line the first charsPerLine characters join the segment unchecked, so
            // the space search starts that far ahead. For example, with 10 and "ab cd efghijklmn
            // op" the search starts at index 10, and the segment is "ab cd efghijklmn", with
            // offset at 17.
            if (lineBuilder.length() == 0) {
                
                offset += charsPerLine;
                
                if (offset > endOffset) {
                    offset = endOffset;
                }
            }
            
            boolean addedSpace = false; 
            int firstSpacePos = -1;
            
            int pos;
            // Only spaces after the jump are counted; the segment stops before the first of them,
            // and offset lands on the next non-space character.
            for (pos=offset; pos<endOffset; pos++) {
                
                if (text.charAt(pos) == ' ') {
                    spaceCount++;
                    if (!addedSpace) { 
                        firstSpacePos = pos;
                        addedSpace = true;
                    }
                } else if (addedSpace) {
                    segment = text.substring(segmentStart,firstSpacePos);
                    offset = pos;
                    break;
                }
            }
            
            // 공백 뒤의 단어를 찾지 못했으면 나머지 전체가 segment가 된다
            if (pos >= endOffset) {
                // When no word follows, the rest of the text, trailing spaces included, becomes
                // the segment.
                if (offset <= endOffset) {
                    segment = text.substring(segmentStart);
                    offset = endOffset;
                } else {
                    segment = null;
                }
            }
            
            float width = widthMeasurer.measureWidth(segment);
            lineWidth += width;
            
            if (lineWidth <= maxWidth) {
                lineBuilder.append(segment);
                
            } else { // lineWidth > maxWidth
                
                // 한 단어 단위로
                lineWidth -= width;
                
                String word;
                
                int segmentLength = segment.length();
                if (segmentLength <= 0) {
                    throw new IllegalArgumentException("empty string");
                }
                
                // The one WordIterator is reset onto this segment. inRun must match the first
                // character, or the first run is cut at the wrong place.
                WordIterator wordIterator = this.wordIterator;
                wordIterator.text = segment;
                wordIterator.length = segmentLength;
                wordIterator.inRun = isWordChar(segment.charAt(0));
                wordIterator.position = 0;
                wordIterator.runStart = 0;
                wordIterator.wordStart = 0;
                
                // segment 안에서 현재 Line에 들어간 글자 수
                int consumed = 0;
                
                for (; wordIterator.hasNext();) {
                
                    word = wordIterator.nextWord();
                    width = widthMeasurer.measureWidth(word);
                    lineWidth += width;
                    
                    if (lineWidth <= maxWidth) {
                        lineBuilder.append(word);
                        consumed += word.length();
                        
                    } else { // lineWidth > maxWidth
                        
                        // 한 글자 단위로
                        lineWidth -= width;
                        
                        // Line에 이미 내용이 있으면 latin/RTL 단어는 나누지 않고
                        // 단어 앞까지만 takeLine을 해줘야 한다
                        if (lineWidth != 0 && isWordChar(word.charAt(0))) {
                            offset = segmentStart + consumed;
                            return takeLine();
                        }
                        // Other runs are cut to the remaining width. atLeastOne is true only on an
                        // empty line, so one character is placed and iteration advances even when
                        // it alone is wider than maxWidth.
                        int wordOffset = measureFittingLength(word, 0, paint, maxWidth - lineWidth, lineWidth == 0);
                        String fitted = word.substring(0, wordOffset);
                        
                        // measure again with substring
                        lineWidth += paint.measureText(fitted);
                        lineBuilder.append(fitted);
                        consumed += wordOffset;
                        if (wordOffset == word.length()) {
                            
                            // iterate again
                            // 한 글자 단위같이 line이 꽉찰때까지 idx를 줄일필요가 없다.
                        
                        } else {
                            // A partial fit, including zero characters, ends the line; the next
                            // call rereads the rest of the segment from offset.
                            offset = segmentStart + consumed;
                            return takeLine();
                        }
                    }
                }
            } // lineWidth > maxLineWidth
            
            // OK. add the space
            lineWidth += (spaceWidth * spaceCount);
            if (lineWidth > maxWidth) {
                return takeLine();
            } else {
                for (int i=spaceCount-1; i>=0; i--) {
                    lineBuilder.append(' ');
                }
            }
            spaceCount = 0;
        }
        
        // After the loop, offset is expected to equal textLength.
        if (offset != textLength) {
            throw new NoSuchElementException();
        }

        // With no text left and nothing buffered, segment is still null, so null is returned;
        // otherwise the buffered last line is returned.
        String line = segment;

        if (lineBuilder.length() > 0) {
            line = takeLine();
        }

        return line;
    }

    private String takeLine() {
        
        String line = lineBuilder.toString();
        
        clearLine();
        
        return line;
    }

    /**
     * Resets all three pieces of partial-line state at once, so a line taken by takeLine starts
     * the next one empty.
     */
    void clearLine() {
    
        spaceCount = 0;
        lineWidth = 0;
        lineBuilder.setLength(0);
    }

    static boolean isWordChar(char ch) {
        // True for every character below 0x80, space and punctuation included, and for 0x0590 to
        // 0x08FF. Other characters, such as CJK, form runs that can be split at any character even
        // mid-line.
        return ((0xFF80 & ch) == 0) 
            || (ch>=0x0590 && ch<=0x08ff);  // check if the character is RTL
    }
    
    private static boolean isHighSurrogate(char ch) {
        return (ch >= 0xD800 && ch < 0xDFFF);
    }
    
    public static boolean isRtlChar(char ch) {
        return (ch>=0x0590 && ch<=0x08ff);  // check if the character is RTL
    }
    
    public static boolean isRtlText(String str) {
        
        // The first character that is neither a digit nor whitespace decides the result: "12 ש"
        // gives true, "a ש" gives false, and all digits gives false.
        if (str == null) {
            return false;
        }
        
        int count = str.length();
        char ch;
        
        for (int i=0; i<count; i++) {
            
            ch = str.charAt(i);
            
            if (isRtlChar(ch)) {
                return true;
            }
            
            if (Character.isDigit(ch) || Character.isWhitespace(ch)) {
                // default direction 이므로 통과
            } else {
                return false;
            }
        }
        
        return false;
    }

    public static boolean isArabicChar(char ch) {
        return (ch>=0x0600 && ch<=0x06ff);  // check if the character is Arabic
    }
    
    /**
     * @param str       non-empty string
     * @return the length of substring of str whose measured width fits within maxWidth
     *         (at least the first character if atLeastOne is true)
     */
    private static int measureFittingLength(String str, int start, Paint paint, float maxWidth, boolean atLeastOne) {

        // Returns a character count from index 0, which is the start at the only call, by adding
        // per-character widths until the sum exceeds maxWidth. For example, characters 10 wide and
        // maxWidth 25 sum to 10 and 20, then 30 exceeds 25, so 2 is returned.
        int strLength = str.length();
        int idx = start;
        float width = 0;

        char ch = str.charAt(idx);
        
        if (isHighSurrogate(ch)) {
            width += paint.measureText(str.substring(idx, idx+2));
            idx += 2;
            
            if (width > maxWidth) {
                // If the first character alone overflows, atLeastOne still counts it, 1 or 2 for a
                // pair, so an empty line makes progress; otherwise it returns 0.
                return atLeastOne ? 2 : 0; 
            }
            
        } else {
            width += paint.measureText(String.valueOf(ch));
            idx += 1;
            
            if (width > maxWidth) {
                return atLeastOne ? 1 : 0;
            }
        }
        
        for (; idx<strLength; idx++) {
            
            ch = str.charAt(idx);
            width += paint.measureText(String.valueOf(ch));

            if (isHighSurrogate(ch)) {
                idx++;
                width += paint.measureText(String.valueOf(str.charAt(idx)));
            }
            
            if (width > maxWidth) {

                if (isHighSurrogate(ch)) {
                    // Steps back onto the high half so an overflowing pair is left out of the
                    // count.
                    idx--;
                }

                break;
            }
        }
        
        return idx;
    }
}
