/*
 * Splits a number-format string into a singly linked chain of FormatToken objects and hands them
 * out one at a time. The constructor runs tokenize, which appends at tail, then rewinds tail to
 * the empty head. From there next() walks the chain from the first real token and returns null
 * after the last. For example "yy.mm-1" yields "yy", ".", "mm", "-", "1".
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CharUtils;

/**
 * 表示形式文字列をトークンに分解する
 */
public final class FormatParser {

    FormatToken head;

    FormatToken tail;


    public FormatParser(String formatString) {
        // The empty head spares append a null check, and next() never returns it.
        head = new FormatToken("");
        tail = head;
        this.tokenize(formatString);

        // Rewinding is required: left on the last token, tail would make the first next() call
        // return null.
        tail = head;
    }


	/**
	 * 表示形式文字列を区切り文字、数字列、その他の文字列のトークンに分割する。
	 */
    private void tokenize(String formatString) {
        char[] tmpArray = CharUtils.toHalfWidthChars(formatString);

        int currentStart = 0;
        String _aToken = null;

        int i = 0;
        for (; i < tmpArray.length; i++) {
            char aChar = tmpArray[i];
            int spaceIndex;
            // Each of these four delimiters ends any pending text and becomes its own
            // one-character token.
            if (aChar == '-' || aChar == '/' || aChar == ':' || aChar == ' ') {

                // 区切り文字の直前までの文字を読み取る
                if (currentStart < i) {
                    _aToken = new String(tmpArray, currentStart, i - currentStart);

                    FormatToken token = new FormatToken(_aToken);
                    append(token);
                }

                _aToken = new String(tmpArray, i, 1);

                FormatToken token = new FormatToken(_aToken);
                append(token);

                if (aChar == ' ') {
                    // 空欄文字を省いて次の部分から読むようにする
                    spaceIndex = com.tf.spreadsheet.doc.format.CharUtils.skipSpaces(tmpArray, i + 1);
                    // When skipSpaces reports -1 the loop ends at once; otherwise i is set one
                    // short of the returned index, which the loop's i++ then reaches.
                    if (spaceIndex == -1) {
                        i = tmpArray.length;
                    } else {
                        i = spaceIndex - 1;
                    }
                }

                currentStart = i + 1;
            } else if (aChar >= '0' && aChar <= '9') {
                // A digit run is cut off from the text before it, so "d2x" gives "d", "2", "x".
                if (currentStart < i) {
                    _aToken = new String(tmpArray, currentStart, i - currentStart);

                    FormatToken token = new FormatToken(_aToken);
                    append(token);
                }

                // 数字列の最後まですすめる
                spaceIndex = skipDigits(tmpArray, i + 1);
                // skipDigits tests Character.isDigit, and scanning resumes at the first non-digit
                // it finds.
                currentStart = spaceIndex;

                _aToken = new String(tmpArray, i, spaceIndex - i);

                FormatToken token = new FormatToken(_aToken);
                append(token);

                // 次の読み取り区間にすすめる
                i = spaceIndex - 1;
            } else if (aChar == '.') {
                // 直前までの文字を追加して
                if (currentStart < i) {
                    _aToken = new String(tmpArray, currentStart, i - currentStart);

                    FormatToken token = new FormatToken(_aToken);
                    append(token);
                }

                // 文字を追加する
                _aToken = new String(tmpArray, i, 1);

                FormatToken token = new FormatToken(_aToken);
                append(token);

                currentStart = i + 1;
            }
        }

        // Characters other than delimiters, digits and dots only accumulate, and the last such run
        // is flushed here.
        if (currentStart < i) {
            _aToken = new String(tmpArray, currentStart, i - currentStart);

            FormatToken token = new FormatToken(_aToken);
            append(token);
        }
    }


    /**
     *
     * @param tmpArray
     * @param spaceIndex
     *            현재 문자의 다음 부터 탐색
     * @return 숫자가 아닌 첫 문자의 index
     */
    private static int skipDigits(char[] tmpArray, int spaceIndex) {

        for (; spaceIndex < tmpArray.length; spaceIndex++) {
            if (!Character.isDigit(tmpArray[spaceIndex])) {
                return spaceIndex;
            }
        }
        return tmpArray.length; // 끝까지 숫자일 경우
    }


    private void append(FormatToken token) {
        tail.next = token;
        tail = token;
    }


    public final FormatToken next() {
        tail = tail.next;
        return tail;
    }

}
