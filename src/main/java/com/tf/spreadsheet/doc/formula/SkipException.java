/*
 * Unchecked exception handed out as shared instances; get() returns SHARED, which is a different
 * object from INSTANCE.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * <b>SkipException</b>은 skip 예외를 정의한 클래스다.
 */
public class SkipException extends RuntimeException {

    private static final SkipException SHARED = new SkipException();

    public static final SkipException get() {
        return SHARED;
    }

    public static final SkipException INSTANCE = new SkipException();
}
