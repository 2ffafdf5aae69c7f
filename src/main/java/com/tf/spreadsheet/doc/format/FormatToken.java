/*
 * One token's text plus its short value; 32767 marks unparsable text, so "12" is numeric and "yy"
 * or "40000" is not.
 */
package com.tf.spreadsheet.doc.format;

/**
 *表示形式のトークン
 */
public final class FormatToken {

    String text;

    short number = 32767;

    FormatToken next;

    public FormatToken(String token) {
        text = token;

        try {
            number = Short.parseShort(token);
        } catch (Exception e) {
            number = 32767;
        }
    }


    public final boolean isNumeric() {
        return number != 32767;
    }

}
