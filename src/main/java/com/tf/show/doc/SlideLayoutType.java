/*
 * Lists slide layout kinds, each with its layout string value and a numeric index. Only the first
 * eleven constants have indices 0 to 10; every other constant uses -1.
 */
package com.tf.show.doc;

public enum SlideLayoutType {

    /**
     * 제목 -레이아웃 1
     * 
     */
    TITLE("title", 0),

    /**
     * 제목 및 내용 -레이아웃 2
     * 
     */
    TITLE_AND_OBJECT("obj", 1),

    /**
     * 구역 머리글 -레이아웃 3
     * 
     */
    SECTION_HEADER("secHead", 2),

    /**
     * 2개의 내용 -레이아웃 4
     * 
     */
    TWO_OBJECTS("twoObj", 3),

    /**
     * 비교 -레이아웃 5
     * 
     */
    TWO_TEXT_AND_TWO_OBJECTS("twoTxTwoObj", 4),

    /**
     * 제목만 -레이아웃 6
     * 
     */
    TITLE_ONLY("titleOnly", 5),

    /**
     * 빈 화면 -레이아웃 7
     * 
     */
    BLANK("blank", 6),

    /**
     * 제목 및 캡션 -레이아웃 8
     * 
     */
    TITLE_OBJECT_AND_CAPTION("objTx", 7),

    /**
     * 그림 및 캡션 -레이아웃 9
     * 
     */
    PICTURE_AND_CAPTION("picTx", 8),

    /**
     * 제목 및 세로 텍스트 -레이아웃 10
     * 
     */
    VERTICAL_TEXT("vertTx", 9),

    /**
     * 세로 제목 및 텍스트 -레이아웃 11
     * 
     */
    VERTICAL_TITLE_AND_TEXT("vertTitleAndTx", 10),

    TEXT("tx", -1),

    TWO_COLUMN_TEXT("twoColTx", -1),

    TABLE("tbl", -1),

    TEXT_AND_CHART("txAndChart", -1),

    CHART_AND_TEXT("chartAndTx", -1),

    DIAGRAM("dgm", -1),

    CHART("chart", -1),

    TEXT_AND_CLIP_ART("txAndClipArt", -1),

    CLIP_ART_AND_TEXT("clipArtAndTx", -1),

    TEXT_AND_OBJECT("txAndObj", -1),

    OBJECT_AND_TEXT("objAndTx", -1),

    OBJECT("objOnly", -1),

    TEXT_AND_MEDIA("txAndMedia", -1),

    MEDIA_AND_TEXT("mediaAndTx", -1),

    OBJECT_OVER_TEXT("objOverTx", -1),

    TEXT_OVER_OBJECT("txOverObj", -1),

    TEXT_AND_TWO_OBJECTS("txAndTwoObj", -1),

    TWO_OBJECTS_AND_TEXT("twoObjAndTx", -1),

    TWO_OBJECTS_OVER_TEXT("twoObjOverTx", -1),

    FOUR_OBJECTS("fourObj", -1),

    CLIP_ART_AND_VERTICAL_TEXT("clipArtAndVertTx", -1),

    VERTICAL_TITLE_AND_TEXT_OVER_CHART("vertTitleAndTxOverChart", -1),

    OBJECT_AND_TWO_OBJECT("objAndTwoObj", -1),

    TWO_OBJECTS_AND_OBJECT("twoObjAndObj", -1),

    CUSTOM("cust", -1),

    DEFAULT("userDrawn", -1);

    private final String value;
    public final int idx;

    SlideLayoutType(String v, int i) {
        value = v;
        idx = i;
    }

    /**
     * Matches the string exactly and case-sensitively; an unknown string, or null, throws
     * IllegalArgumentException.
     */
    public static SlideLayoutType fromValue(String v) {
        for (SlideLayoutType c : SlideLayoutType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Returns the first constant in declaration order with that index, so fromIndex(-1) gives TEXT
     * and never CUSTOM or DEFAULT; any index with no match throws.
     */
    public static SlideLayoutType fromIndex(int index) {
        for (SlideLayoutType c : SlideLayoutType.values()) {
            if (c.idx == index) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(index));
    }

}
