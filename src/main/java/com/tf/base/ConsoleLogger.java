package com.tf.base;

/**
 * 콘솔(System.err)에 출력하는 Logger 구현체
 */
final class ConsoleLogger implements Logger {

    /**
     * 디버그 레벨 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     */
    @Override
    public final void debug(String msg) {

        // Every message goes to System.err, and the stack traces below go there as well.
        System.err.println("[DEBUG] " + msg);
    }

    /**
     * 디버그 레벨 스택 트레이스 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    @Override
    public final void debug(String msg, Throwable e) {

        System.err.println("[DEBUG] " + msg);
        // Throwable.printStackTrace() writes to System.err, right after the message line. A null e
        // throws NullPointerException after the message is printed.
        e.printStackTrace();
    }

    /**
     * 트레이스 레벨 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     */
    @Override
    public final void trace(String msg) {

        System.err.println("[TRACE] " + msg);
    }

    /**
     * 트레이스 레벨 스택 트레이스 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    @Override
    public final void trace(String msg, Throwable e) {

        System.err.println("[TRACE] " + msg);
        e.printStackTrace();
    }

    /**
     * 정보 레벨 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     */
    @Override
    public final void info(String msg) {

        System.err.println("[INFO] " + msg);
    }

    /**
     * 정보 레벨 스택 트레이스 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    @Override
    public final void info(String msg, Throwable e) {

        System.err.println("[INFO] " + msg);
        e.printStackTrace();
    }

    /**
     * 경고 레벨 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     */
    @Override
    public final void warn(String msg) {

        // The tag is printed with no space before the message, unlike DEBUG, TRACE and INFO.
        System.err.println("[WARN]" + msg);
    }

    /**
     * 경고 레벨 스택 트레이스 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    @Override
    public final void warn(String msg, Throwable e) {

        System.err.println("[WARN]" + msg);
        e.printStackTrace();
    }

    /**
     * 오류 레벨 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     */
    @Override
    public final void error(String msg) {

        // The tag is printed with no space before the message, unlike DEBUG, TRACE and INFO.
        System.err.println("[ERROR]" + msg);
    }

    /**
     * 오류 레벨 스택 트레이스 로그를 콘솔에 출력한다.
     * 
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    @Override
    public final void error(String msg, Throwable e) {

        System.err.println("[ERROR]" + msg);
        // Goes to System.err, the same stream as the message line. A null e throws
        // NullPointerException.
        e.printStackTrace();
    }

}
