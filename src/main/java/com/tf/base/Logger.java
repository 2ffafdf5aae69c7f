/*
 * Five severity levels, each with a plain message form and a form that also carries a throwable,
 * for implementations to route.
 */
package com.tf.base;

/**
 * 로그 출력 인터페이스. TFLog가 카테고리 검사 후 메시지를 넘긴다.
 */
public interface Logger {

    void debug(String msg);

    void debug(String msg, Throwable e);

    void trace(String msg);

    void trace(String msg, Throwable e);

    void info(String msg);

    void info(String msg, Throwable e);

    void warn(String msg);

    void warn(String msg, Throwable e);

    void error(String msg);

    void error(String msg, Throwable e);
}
