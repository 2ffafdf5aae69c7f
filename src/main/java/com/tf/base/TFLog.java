package com.tf.base;

/**
 * 로그 출력용 유틸리티.
 */
public final class TFLog {
    /**
     * 로그 사용 범위.
     */
    public enum Category {

        /** 문서 종류별 카테고리 */
        WRITE("write", Byte.valueOf("1")),
        /**
         * Each category owns one distinct bit so that isEnabled can test membership with a single
         * AND.
         */
        CALC("calc", Byte.valueOf("2")),
        SHOW("show", Byte.valueOf("4")),

        /** 공통 카테고리. */
        COMMON("common", Byte.valueOf("8")),

        /** 작도 관련 카테고리. */
        DRAWING("drawing", Byte.valueOf("16")),

        /** WEBTOP 카테고리. */
        WEBTOP("webtop", Byte.valueOf("32")),

        /** VBA_CALC 카테고리 */
        VBA_CALC("vba_calc", Byte.valueOf("64")),

        /** 전체 카테고리. */
        ALL("all", Byte.valueOf("127")),

        /** 로그 출력을 끄는 카테고리. */
        OFF("off", Byte.valueOf("0"));

        /** 카테고리 명. */
        private String name;
        /** 사용 플래그 비트. */
        Byte bit;

        /**
         * 생성자.
         *
         * @param name 카테고리 명.
         * @param bit 사용 플래그 비트.
         */
        private Category(String name, Byte bit) {

            this.name = name;
            this.bit = bit;
        }

        /**
         * 이 객체를 문자열로 나타낸다.
         *
         * @return 카테고리 명을 리턴한다.
         */
        @Override
        public final String toString() {

            return this.name;
        }
    }

    /** 로거. */
    private static Logger logger = null;
    /** 사용 가능한 카테고리. */
    private static Category enabledCategory = Category.ALL;

    /**
     * 디버그 레벨 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     */
    public static void debug(Category cat, String msg) {

        // Each entry point initializes the logger before the check, so the first call never
        // dereferences a null logger.
        initLogger();

        if (isEnabled(cat)) {
            logger.debug(msg);
        }
    }

    /**
     * 디버그 레벨 스택 트레이스 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    public static void debug(Category cat, String msg, Throwable e) {

        initLogger();

        if (isEnabled(cat)) {
            logger.debug(msg, e);
        }
    }

    /**
     * 트레이스 레벨 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     */
    public static void trace(Category cat, String msg) {

        initLogger();

        if (isEnabled(cat)) {
            logger.trace(msg);
        }
    }

    /**
     * 트레이스 레벨 스택 트레이스 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    public static void trace(Category cat, String msg, Throwable e) {

        initLogger();

        if (isEnabled(cat)) {
            logger.trace(msg, e);
        }
    }

    /**
     * INFO 레벨 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     */
    public static void info(Category cat, String msg) {

        initLogger();

        if (isEnabled(cat)) {
            logger.info(msg);
        }
    }

    /**
     * 정보 레벨 스택 트레이스 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    public static void info(Category cat, String msg, Throwable e) {

        initLogger();

        if (isEnabled(cat)) {
            logger.info(msg, e);
        }
    }

    /**
     * 경고 레벨 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     */
    public static void warn(Category cat, String msg) {

        initLogger();

        if (isEnabled(cat)) {
            logger.warn(msg);
        }
    }

    /**
     * 경고 레벨 스택 트레이스 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    public static void warn(Category cat, String msg, Throwable e) {

        initLogger();

        if (isEnabled(cat)) {
            logger.warn(msg, e);
        }
    }

    /**
     * 오류 레벨 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     */
    public static void error(Category cat, String msg) {

        initLogger();

        if (isEnabled(cat)) {
            logger.error(msg);
        }
    }

    /**
     * 오류 레벨 스택 트레이스 로그를 출력한다.
     *
     * @param cat 카테고리.
     * @param msg 로그 메시지.
     * @param e 예외.
     */
    public static void error(Category cat, String msg, Throwable e) {

        initLogger();

        if (isEnabled(cat)) {
            logger.error(msg, e);
        }
    }

    /**
     * 초기화 되지 않은 경우 로거를 초기화 한다.
     */
    private static void initLogger() {

        if (logger == null) {
            logger = new ConsoleLogger();
            // The fallback notice goes through the new logger itself, so it prints once, on the
            // first log call, at INFO level.
            logger.info("please call TFLog.setLogger() first. all messages will be printed to System.err");
        }
    }

    /**
     * 카테고리에 대한 로그 출력 활성화 여부를 반환한다.
     *
     * @param cat 카테고리.
     * @return 카테고리의 비트가 사용 가능한 카테고리에 포함되면 true.
     */
    private static boolean isEnabled(Category cat) {

        // Bitwise membership test, for example a SHOW message with CALC enabled gives 4 & 2 = 0,
        // so it is dropped. The category's Byte is unboxed, so a null cat throws
        // NullPointerException.
        return (enabledCategory.bit.byteValue() & cat.bit) != 0;
    }
}
