package com.tf.spreadsheet.doc.util;

/**
 * Represents an integer range.
 * <p>
 * 정수 범위를 나타냅니다.
 * <p>
 */
public final class IntRange {
    /**
     * The start point of the range.
     * <p>
     * 범위의 시작점.
     */
    public int start;
    /**
     * The end point of the range.
     * <p>
     * 범위의 끝지점.
     */    
    public int end;

    /**
     * Initialize this instance with the given parameters.
     * <p>
     * 이 객체를 주어진 변수들로 초기화합니다.
     * <p>
     * @param p1 The starting point
     * <p>
     * 시작점
     *
     * @param p2  The end point  끝지점
     * <p>
     * 끝지점
     */
    public IntRange(final int p1, final int p2) {
        start = p1;
        end = p2;
    }

    /**
     * Not an override of Object.clone, since the class does not implement Cloneable; it builds a
     * new IntRange directly.
     */
    @Override
    public final Object clone() {
        return new IntRange(start, end);
    }

    /**
     * Returns the number of integers from start to end, inclusive.
     * <p>
     * 시작지점부터 끝지점까지(포함) 정수의 개수를 반환함. 
     * <p>
     * 
     * @return end - start + 1
     * <p>
     *  끝지점 - 시작지점 + 1 값이 반환됨.
     */
    public final int length() {
        // Both ends count, so a range of 3 to 5 has length 3; start greater than end gives zero or
        // a negative value.
        return end - start + 1;
    }

    /**
     * The format of string: start:end
     * <p>
     * String의 형식: 시작:끝
     * <p>
     */
    @Override
    public final String toString() {
        return start + ":" + end;
    }
}
