package com.tf.base;

import java.io.PrintStream;

/**
 * 디버깅 상태를 관리하는 유틸리티 클래스
 */
public final class DebugLog {

	/**
	 * System.err is captured once at class load, so a later System.setErr does not redirect these
	 * messages.
	 */
	public static final PrintStream err = System.err;
	
	/** 디버깅 여부 */
	private static boolean debugEnabled = Boolean.getBoolean("tfo.debug");
	/** verbose mode 여부 */
	public static boolean verbose = false;

	

    /**
     * 디버깅 가능 여부를 반환
     *
     * @return 디버깅 여부
     */
    public static boolean isDebugEnabled() {

        return debugEnabled;
    }


    /**
     * 디버깅 여부를 설정
     *
     * @param enable
     */
    public static void enableDebug(boolean enable) {

        debugEnabled = enable;
    }
	
	public static void debug(String message) {
		err.println(message);
	}
	
	public static void debugTagged (String tag, String message) {
	    err.println ("[" +tag +"] " +message);
	}
	
	public static void printTrace(String message) {
		// The Throwable is created only to record the current call stack and is printed, never
		// thrown.
		Throwable t = new Throwable(message);
		t.printStackTrace(err);
	}
	

}
