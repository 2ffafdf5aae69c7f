/*
 * Keeps a string together with the encoded bytes of each of its chars, so positions can be mapped
 * between char indices and byte offsets in that encoding. Both constructors call setEncoding to
 * fill the per-char byte table. The two position methods walk that table, and hasMultibyte reports
 * whether any char needs more than one byte.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.UnsupportedEncodingException;

public class CVEncodedString {

    /**
     * Holds one byte array per char of text; an entry stays null if the encoding name is not
     * supported.
     */
    private byte[][] nativeBytes;
    private String text;

    public CVEncodedString(String text) {
        this.text = text;
        // A null encoding makes setEncoding use the platform default charset.
        setEncoding(null);
    }

    public CVEncodedString(String text, String encoding) {
        this.text = text;
        setEncoding(encoding);
    }

    public void setEncoding(String encoding) {
        if (text != null) {
            nativeBytes = new byte[text.length()][];

            for (int i = 0; i < text.length(); i++) {
                // Each char is encoded on its own, so every index gets its own byte count for the
                // position methods to sum.
                String character = "" + text.charAt(i);
                try {
                    nativeBytes[i] = ((encoding == null) ? character
                            .getBytes() : character.getBytes(encoding));
                } catch (UnsupportedEncodingException e) {
                    TFLog.trace(Category.CALC, e
                            .getMessage(), e);
                }
            }
        }
    }

    /**
     * Subtracts each char's byte count until the offset goes negative. For example, "aé" in UTF-8
     * has counts [1,2]: offsets 1 and 2 both fall inside char 1, and offset 0 maps to char 0.
     */
    public int toUnicodePosition(int nativePosition) {
        if (nativePosition < 0) {
            throw new IllegalArgumentException("negative character position");
        }

        int unicodePosition = 0;
        for (unicodePosition = 0; unicodePosition < text.length(); unicodePosition++) {
            nativePosition -= nativeBytes[unicodePosition].length;
            if (nativePosition < 0) {
                break;
            }
        }

        // An offset at or past the total byte length clamps to the last char; for empty text this
        // yields -1.
        if (unicodePosition >= text.length()) {
            unicodePosition = text.length() - 1;
        }

        return unicodePosition;
    }

    public int toNativePosition(int unicodePosition) {
        if (unicodePosition < 0) {
            throw new IllegalArgumentException("negative character position");
        }

        int nativePosition = 0;
        // Sums the byte counts of the chars before the index; for "aé" in UTF-8, index 2 gives
        // 1+2=3.
        for (int i = 0; i < unicodePosition; i++) {
            nativePosition += nativeBytes[i].length;
        }

        return nativePosition;
    }

    public final String getText() {
        return text;
    }

    public final boolean hasMultibyte() {
        // single byte 문자열이라면 String의 length()와 native bytes의 length가 같다.
        boolean multibytes = false;
        for (int i = 0; i < nativeBytes.length; i++) {
            if (nativeBytes[i].length > 1) {
                multibytes = true;
                break;
            }
        }
        return multibytes;
    }
}
