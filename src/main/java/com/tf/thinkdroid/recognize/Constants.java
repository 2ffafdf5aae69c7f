package com.tf.thinkdroid.recognize;

/*
 * Recognize Module
 */

public final class Constants {

    /** Gesture type */
    public enum GestureType {
        /** 지원하지 않는 Gesture */
        GESTURE_UNKNOWN,
        /**
         * Ordinal 1, right after GESTURE_UNKNOWN at 0. Adding, removing or reordering constants
         * above any gesture changes its ordinal() and compareTo() order, so anything that stores
         * or compares ordinals shifts with it.
         */
        GESTURE_SPACE,
        /** (예) 행삽입(O) */
        GESTURE_LINEFEED,
        /** (예) 좌 행간격 삽입 */
        GESTURE_LINESPACE_LEFT,
        /** (예) 우 행간격 삽입 */
        GESTURE_LINESPACE_RIGHT,
        /**
         * Ordinal 5. It sits apart from GESTURE_CHARS_DELETE at 6 and is a distinct value, not an
         * alias of it.
         */
        GESTURE_DELETE,
        /** 글자 지우기(C,▷,◁) */
        GESTURE_CHARS_DELETE,
        /**
         * Ordinal 7. It is separate from GESTURE_LINEMERGE_LEFT and GESTURE_LINEMERGE_RIGHT, which
         * follow at 8 and 9.
         */
        GESTURE_MERGE,
        /** (예) 좌 행병합(└,꺾음형) */
        GESTURE_LINEMERGE_LEFT,
        /** (예) 우 행병합(┘,꺾음형) */
        GESTURE_LINEMERGE_RIGHT,
        /** (예) 삼성식 글자 지우기(N) */
        GESTURE_SAM_CHARS_DELETE,
        /** (예) 삼성식 가로 여백 삽입(-) */
        GESTURE_SAM_SPACE_H,
        /** (예) 삼성식 세로 여백 삽입(|) */
        GESTURE_SAM_SPACE_V,
        /** 개체 분리 삼성식 행 삽입(ㄴ) */
        GESTURE_SAM_LINEFEED
    }

    /**
     * RecognizeType Const
     */
    public enum RecognizeType {
        /** recognize x */
        RECOG_NONE,
        /** 단어학습 */
        RECOG_LANGUAGE,
        /** 제스처 */
        RECOG_GESTURE,
        /** 일반 도형 */
        RECOG_SHAPE,
        /** 도형 + 글자 */
        RECOG_SHAPE_NOTE,
        /** 도형 + 글자(주석) */
        RECOG_SHAPE_NOTE_GPATH
    }

    /** Shape type */
    public enum _ShapeType {
        /** 지원하지 않음 */
        S_UNKNOWN,
        /** MEMO */
        S_UNKNOWN_MEM,
        /**	텍스트 영역(RECTANGLE) */
        S_UNKNOWN_RECT,
        /**	텍스트 영역(GRID) */
        S_UNKNOWN_GRID,
        /** 자유형 선 */
        S_UNKNOWN_NOTC,
        /** 주석선 연필 */
        S_UNKNOWN_NOTR,
        /** TRIANGLE */
        S_TRIANGLE,
        /** RECTANGLE */
        S_RECTANGLE,
        /** CIRCLE */
        S_CIRCLE,
        /** ELLIPSE */
        S_ELLIPSE,
        /** LINE */
        S_LINE,
        /** ARROW */
        S_ARROW,
        /** POLYGON */
        S_POLYGON,
        /** ARC */
        S_ARC,
        /** POLYLINE */
        S_POLYLINE,
        /** DIAMOND */
        S_DIAMOND

    }
}
