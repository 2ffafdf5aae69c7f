package com.tf.base;

import java.io.PrintStream;

/**
 * 임시 (Test, Debug) 디버깅 상태를 관리하는 유틸리티 클래스
 */
public final class TestDebugLog {

	/** 출력 스트림 */
	public static final PrintStream err = System.err;
	
	/** 테스트 디버깅 여부 */
	private static boolean testDebugEnabled = Boolean.getBoolean("tfo.testdebug");
	
	/** verbose mode 여부 */
	public static boolean verbose = false;

    /**
     * 디버깅 가능 여부를 반환
     *
     * @return 디버깅 여부
     */
    public static boolean isTestDebugEnabled() {

        return testDebugEnabled;
    }


    /**
     * 디버깅 여부를 설정
     *
     * @param enable
     */
    public static void enableTestDebug(boolean enable) {

        testDebugEnabled = enable;
    }

}
