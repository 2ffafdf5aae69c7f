package com.tf.spreadsheet.doc.util;

/**
 * The abstract class made in order to implement the clone().
 * <p>
 * 클론메서드를 구현하기 위해 만들어진 추상 클래스입니다.
 * <p>
 */
public abstract class CloneableObject implements Cloneable {
    /**
     * @return A clone of this.
     * <p>
     * 이 객체의 클론을 리턴합니다.
     */
    @Override
    public abstract Object clone();
}
