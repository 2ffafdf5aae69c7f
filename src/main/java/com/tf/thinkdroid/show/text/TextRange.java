/*
 * Holds a text selection as two document offsets, mark and dot, each with a direction bias and a
 * state value. start and end give the offsets in ascending order whichever end was set first.
 * getWordRange grows a range from the mark over a run of characters of the same class within its
 * paragraph, then adjusts the ends around field text. equals compares offsets and biases only.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextPropertyUtil;

public final class TextRange {
    /**
     * dot and mark may be in either order; their states are stored but are not used by equals.
     */
    public int dot;
    public TextDirection dotBias;
    public int dotState;
    public int mark;
    public TextDirection markBias;
    public int markState;

    public TextRange(int mark, TextDirection markBias, int dot, TextDirection dotBias, int markState, int dotState) {
        this.mark = mark;
        this.markBias = markBias;
        this.dot = dot;
        this.dotBias = dotBias;
        this.markState = markState;
        this.dotState = dotState;
    }

    public final int start() {
        return Math.min(this.mark, this.dot);
    }

    public final int end() {
        return Math.max(this.mark, this.dot);
    }

    /**
     * When mark and dot are equal the range is a collapsed caret.
     */
    public final boolean hasSelection() {
        return mark != dot;
    }

    public final TextRange getWordRange(DefaultStyledDocument doc) {
        try {
            // A mark at or beyond one past the text length is pulled back to the last character.
            int startIndex = this.mark;
            if (startIndex >= doc.getLength() + 1) {
                startIndex = doc.getLength() - 1;
            }
            TextElement paragraph = doc.getParagraphElement(startIndex);
            // A paragraph of one character holds only its terminating mark, so there is no word to
            // select.
            if (paragraph.getEndOffset() - paragraph.getStartOffset() <= 1) {
                return null;
            }
            // On the paragraph's final character, the terminator, the scan starts one character
            // earlier so the class comes from real text.
            if (paragraph.getEndOffset() - 1 == startIndex) {
                startIndex--;
            }
            int start = startIndex;
            int end = startIndex + 1;
            // The fetched text leaves out the paragraph's last character, so document offsets are
            // turned into indexes by subtracting the paragraph start.
            String text = doc.getText(paragraph.getStartOffset(),
                    (paragraph.getEndOffset() - paragraph.getStartOffset()) - 1);
            int charCategory = getCharClass(text.charAt(startIndex - paragraph.getStartOffset()));
            int i = startIndex;
            // start moves left while the class matches. In the paragraph "foo bar" starting at 0
            // with the mark at 5, it stops at 4.
            while (i >= paragraph.getStartOffset()
                    && charCategory == getCharClass(text.charAt(i - paragraph.getStartOffset()))) {
                start = i;
                i--;
            }
            // end is exclusive and stops before the terminator. In the same example it becomes 7,
            // so the range covers "bar".
            i = startIndex + 1;
            while (i < paragraph.getEndOffset() - 1
                    && getCharClass(text.charAt(i - paragraph.getStartOffset())) == charCategory) {
                i++;
                end = i;
            }
            boolean firstFieldExist;
            // end names the character just after the word, so the two checks look at the word's
            // first character and the one that follows it.
            if (TextPropertyUtil.getFieldData(doc.getCharacterAttributes(start)) != null) {
                firstFieldExist = true;
            } else {
                firstFieldExist = false;
            }
            boolean secondFieldExist;
            if (TextPropertyUtil.getFieldData(doc.getCharacterAttributes(end)) != null) {
                secondFieldExist = true;
            } else {
                secondFieldExist = false;
            }
            // If only the start lies in a field, the word begins after that field's element. If
            // only the following character does, the word ends where that field starts. If both
            // do, the range widens to cover both field elements.
            if (firstFieldExist != secondFieldExist) {
                if (firstFieldExist) {
                    start = doc.getCharacterElement(start).getEndOffset();
                } else if (secondFieldExist) {
                    end = doc.getCharacterElement(end).getStartOffset();
                }
            } else if (firstFieldExist) {
                start = doc.getCharacterElement(start).getStartOffset();
                end = doc.getCharacterElement(end).getEndOffset();
            }
            // The result has the mark at start with forward bias and the dot at end with backward
            // bias. An empty range or a bad offset yields null.
            if (start != end) {
                return new TextRange(start, TextDirection.FORWARD,
                        end, TextDirection.BACKWARD,
                        0, 2);
            }
            return null;
        } catch (BadLocationException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 0: 공백 및 제어 문자, 1: 단어 문자, 2: 그 밖의 기호
    private static int getCharClass(char c) {
        // Counting every char up to 32 also puts control characters in class 0. The apostrophe
        // counts as a word character, so "don't" is one word.
        if (Character.isWhitespace(c) || c <= 32) {
            return 0;
        } else if (c == '\'' || Character.isLetterOrDigit(c)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public final String toString() {
        return String.format("Range[mark:%d, mark-bias:%s, dot:%d, dot-bias:%s, mark-state:%d, dot-state:%d]",
                this.mark, this.markBias.toString(),
                this.dot, this.dotBias.toString(),
                this.markState, this.dotState);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        TextRange other = (TextRange) obj;
        // Two ranges that differ only in markState or dotState are equal.
        return (mark == other.mark
                && markBias == other.markBias
                && dot == other.dot
                && dotBias == other.dotBias);
    }
}
