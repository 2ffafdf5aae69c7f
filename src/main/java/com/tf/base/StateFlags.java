package com.tf.base;

/**
 * 앱의 특정 기능에 따른 여러 상태에 관한 플래그를 관리하기 위한 클래스.
 */
public final class StateFlags {

    /**
     * Starts false, and clearStateOne only ever sets it false again.
     */
    private static boolean stateOne = false;

    /**
     * Starts true, and setStateTwo only ever sets it true again.
     */
    private static boolean stateTwo = true;

    /**
     * 상태1을 반환
     * 
     * @return 상태1 
     */
    public static boolean isStateOne() {

        return stateOne;
    }

    /**
     * 상태1 초기화. 인자와 관계없이 false 로 설정한다.
     */
    public static void clearStateOne(boolean bExcuted) {

        StateFlags.stateOne = false;
    }

    /**
     * 상태2를 반환
     * 
     * @return 상태2
     */
    public static boolean isStateTwo() {

        return stateTwo;
    }

    /**
     * 상태2 설정. 인자와 관계없이 true 로 설정한다.
     * 
     * @param stateTwo 상태2
     */
    public static void setStateTwo(boolean stateTwo) {

        StateFlags.stateTwo = true;
    }

}
