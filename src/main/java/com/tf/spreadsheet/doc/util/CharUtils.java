package com.tf.spreadsheet.doc.util;

/**
 * The class that include methods for character manipulation.
 * <p>
 * 문자를 매뉴퓰레이션하는 메서드로 이루어진 클래스입니다.
 * <p>
 * @see String
 * @see StringBuffer
 */
public final class CharUtils {
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private final static int[]  NIBBLE_SHIFTS = {60, 56, 52, 48, 44, 40, 36, 32,
        28, 24, 20, 16, 12, 8, 4, 0};

    /**
     * Converts the given string to the character array combined
     * with the characters converted to the half-width characters.
     * <p>
     * @param source The string being converted to the half-width
     * character array.
     * <p>
     * 하프 사이즈 문자 배열으로 변환하고자 하는 문자열입니다.
     *
     * @return The half-width character array.
     * <p>
     * 하프 사이즈 문자 배열입니다.
     */
    public static final char[] toHalfWidthChars(String source) {
        char[] chars = source.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = toHalfWidthChar(chars[i]);
        }

        return chars;
    }

    /**
     * Converts the given two-bytes character to a half-width character.
     * <p>
     * @param ch The two-bytes character being converted to a half-width character.
     * <p>
     * 하프 사이즈 문자로 변환하고자 하는, 2-바이트 문자입니다.
     *
     * @return ch Converted character.
     * <p>
     * 변환된 문자입니다.
     */
    public final static char toHalfWidthChar(char ch) {
        // Every char from U+FF00 up, not only the fullwidth forms, is shifted down by 65248
        // (0xFEE0); fullwidth 'Ａ' (U+FF21) becomes 'A' (U+0041).
        if ((ch >= '\uFF00') && (ch <= '\uFFFF')) {
            return (char) (ch - 65248);
        }

        return ch;
    }

    /**
     * Checks whether the given character array includes the given string at the offset.
     * <p>
     * @param dest The array of the character which may include the given string
     * <p>
     * 찾고자 하는 문자열이 들어가 있을수 있는 문자배열입니다.
     * @param offset The position to be checked whether the given string is included.
     * <p>
     * 문자열이 포함되어 있는지 체크하고자 하는 위치입니다.
     * @param str The string to be found.
     * <p>
     * 찾으려는 문자열입니다.
     *
     * @return true if the given character array includes the given string at the offset.
     * <p>
     * 주어진 문자 열이 오프셋에서 주어진 문자 배열에 의해 포함되어 있는 경우는 사실입니다.
     */
    public static final boolean matchesAt(char[] dest, int offset, String str) {
        char c1;
        char c2;
        int len = str.length();
        int matchLen = 0;

        try {
            // Both sides go through the half-width conversion, so fullwidth and ASCII text compare
            // equal.
            for (; matchLen < len; ++matchLen, ++offset) {
                c1 = toHalfWidthChar(dest[offset]);
                c2 = toHalfWidthChar(str.charAt(matchLen));

                if (c1 != c2) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks whether the given character array includes the given string at the offset.
     * <p>
     * @param dest The array of the character which may include the given string
     * <p>
     * 찾고자 하는 문자열이 들어가 있을수 있는 문자배열입니다.
     * @param offset The position to be checked whether the given string is included.
     * <p>
     * 문자열이 포함되어 있는지 체크하고자 하는 위치입니다.
     * @param str The string to be found.
     * <p>
     * 찾으려는 문자열입니다.
     *
     * @return true if the given character array  includes the given string at the offset.
     * <p>
     * 주어진 문자배열의 지정 위치에 주어진 문자열이 포함된 경우 사실입니다.
     */
    public static final boolean matchesIgnoreCase(char[] dest, int offset, String str) {
        char c1;
        char c2;
        int matchLen = 0;

        // An offset at or past the array end is no match even for an empty string, unlike
        // matchesAt, which returns true for it.
        if (offset < dest.length) {
            int len = str.length();

            try {
                for (; matchLen < len; ++matchLen, ++offset) {
                    // Upper-casing is done after the half-width conversion, so fullwidth lowercase
                    // letters also match.
                    c1 = Character.toUpperCase(toHalfWidthChar(dest[offset]));
                    c2 = Character.toUpperCase(toHalfWidthChar(str.charAt(matchLen)));

                    if (c1 != c2) {
                        return false;
                    }
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the two characters. The two characters can be different type.
     * <p>
     * @param src The one to be compared.
     * <p>
     * 비교하고자 하는 대상입니다.
     * @param expectation Another one to be compared with src.
     * <p>
     * src와 비교하려는 대상입니다.
     *
     * @return true if the given two characters are equal.
     * <p>
     * 주어진 두 문자가 같다면 사실입니다.
     */
    public final static boolean equalsNormalized(char src, char expectation) {
        // Only src is converted, so expectation must already be a half-width char.
        return toHalfWidthChar(src) == expectation;
    }

    /**
     * Compares the given two characters ignoring thier case.The two characters can be
     * different type.
     * <p>
     * @param src The one to be compared.
     * <p>
     * 비교하고자 하는 대상입니다.
     * @param expectation Another one to be compared with src.
     * <p>
     * src와 비교하려는 대상입니다.
     *
     * @return true if the two given characters are equal ignoring the case.
     * <p>
     * 주어진 두 문자가 대소문자를 무시하여 같다면 사실입니다.
     */
    public final static boolean equalsIgnoreCase(char src, char expectation) {
        char ch1;

        // Only ASCII a to z is upper-cased; expectation must be given in upper case, e.g. 'ａ'
        // becomes 'a' and then 'A'.
        if (((ch1 = toHalfWidthChar(src)) >= 'a') && (ch1 <= 'z')) {
            ch1 -= 32;
        }

        return ch1 == expectation;
    }

    /**
     * Finds the first colon (:) in the given character array starting at the offset.
     * <p>
     * @param text The array of the character to search.
     * @param offset The position to start the search.
     * @param colon Not used; the colon character is always searched.
     *
     * @return The position of the colon, or -1 if there is none.
     */
    public static final int indexOfColon(final char[] text, int offset, final char colon) {
        for (final int len = text.length; offset < len; offset++) {
            if (CharUtils.equalsNormalized(text[offset], ':')) {
                return offset;
            }
        }

        return -1;
    }

    /**
     * Skip the star character (*) in the given character array.
     * <p>
     * @param text The array of the character including star.
     * <p>
     * 별을 포함하고 있는 문자 배열입니다.
     * @param offset The position to start to skip star.
     * <p>
     * 별 건너띄기를 시작하려는 위치입니다.
     * @param colon Not used; the star character is always skipped.
     *
     * @return The position after skipping stars.
     * <p>
     * 별을 건너띈 후의 위치입니다.
     */
    public static final int skipStars(final char[] text, int offset, final char colon) {
        for (final int len = text.length; offset < len; offset++) {
            if (!CharUtils.equalsNormalized(text[offset], '*')) {
                return offset;
            }
        }

        // If the array holds nothing but stars from offset on, its length is returned.
        return text.length;
    }

    /**
     * Parses the string in the given character array to integer.
     * <p>
     * @param text The array of the character including the integer string.
     * <p>
     * 문자열에 포함되어 있는 문자열입니다.
     * @param offset The position to start to parse.
     * <p>
     * 파스하려는 시작위치입니다.
     * @param length The length of the string being parsing.
     * <p>
     * 파싱하려는 문자열의 길이입니다.
     *
     * @return The integer parsed from the character array.
     * <p>
     * 문자배연으로 부터 파스된 정수입니다.
     *
     * @exception IllegalArgumentException when the parsing failed.
     * <p>
     * 파스에 에러를 발생했을때입니다.
     */
    public static final int parseDigits(final char[] text, final int offset, final int length) {
        final char[] digits = new char[length];

        for (int i = 0; i < length; i++) {
            // Fullwidth digits are converted first, so Integer.parseInt accepts them; a sign, a
            // blank or an empty range throws NumberFormatException.
            digits[i] = toHalfWidthChar(text[i + offset]);
        }

        return Integer.parseInt(new String(digits));
    }

    /**
     * Checks whether the given character is a digit.
     * <p>
     * @param ch The character being checked.
     * <p>
     * 알아보려는 문자입니다.
     *
     * @return true if the given character is a digit.
     * <p>
     * 사실인 경우 주어진 문자가 디지트입니다.
     */
    public final static boolean isDigit(final char ch) {
        final char ch1 = toHalfWidthChar(ch);

        return (ch1 >= '0') && (ch1 <= '9');
    }

    /**
     * Checks whether the given character is an alphabet letter.
     * <p>
     * @param ch The character being checked.
     * <p>
     * 알아보려는 문자입니다.
     *
     * @return true if the given character is an alphabet letter.
     * <p>
     * 사실인 경우 주어진 문자가 알파벳입니다.
     */
    public final static boolean isLetter(final char ch) {
        final char ch1 = toHalfWidthChar(ch);

        return ((ch1 >= 'a') && (ch1 <= 'z')) || ((ch1 >= 'A') && (ch1 <= 'Z'));
    }

    /**
     * Forwards within the given character array until meet the character that
     * is not a digits.
     * <p>
     * @param text The array of the character which may contain many successive digits.
     * <p>
     * 연속된 숫자를 포함하고 있을 수 있는 문자 배열 입니다.
     * @param offset The position from which the search operation begins.
     * <p>
     * 검색이 탐색을 시작할 위치입니다.
     *
     * @return The position of the character that is not a digit.
     * <p>
     * 숫자가 아닌 문자 의 위치입니다.
     */
    public final static int skipDigits(final char[] text, int offset) {
        for (final int len = text.length; offset < len; ++offset) {
            final char ch = text[offset];
            final char ch1 = toHalfWidthChar(ch);

            if ((ch1 < '0') || (ch1 > '9')) {
                return offset;
            }
        }

        // When digits run to the end of the array, its length is returned.
        return text.length;
    }

    /**
     * Backwards within the given character array until a character that
     * is not a digit is found.
     * <p>
     * @param text The array of the character which may contain many successive digits.
     * <p>
     * 연속된 숫자를 포함하고 있을 수 있는 문자 배열 입니다.
     * @param offset The position from which the search operation begins.
     * <p>
     * 검색이 탐색을 시작할 위치입니다.
     *
     * @return The position of the character that is not a digit.
     * <p>
     * 숫자가 아닌 문자 의 위치입니다.
     */
    public final static int skipDigitsBackward(final char[] text, int offset) {
        for (; offset >= 0; --offset) {
            final char ch0 = text[offset];
            final char ch1 = toHalfWidthChar(ch0);

            if ((ch1 < '0') || (ch1 > '9')) {
                return offset;
            }
        }

        // -1 means every char from offset back to index 0 is a digit.
        return -1;
    }


}
